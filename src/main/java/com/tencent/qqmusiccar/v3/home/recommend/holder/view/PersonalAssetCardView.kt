/*
 * Builds a recommendation card as a ConstraintLayout: a rounded flat-colour background, a square
 * cover on its right, a title, a song count, a song name, an optional tag, and a play animation
 * over the cover. The constructor creates every child with a generated id, adds them and places
 * them with applyLayout. updateTagLayout later re-places the song count, song name and tag,
 * depending on whether the tag is shown and on UIResolutionHandle.isSuPortrait(). The card listens
 * for skin changes only while attached; updateSkin re-resolves the skin colours and redraws the
 * tag background from the stored tagColor. On attach it also calls refreshView on
 * playStateRefreshManager, if one was assigned.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.view.QQMusicRoundImageView
import com.tencent.qqmusiccar.v3.home.recommend.components.PlayStateRefreshManager
import com.tencent.qqmusiccar.v3.home.recommend.util.ColorAndBitmapHelper
import com.tencent.qqmusiccar.v3.view.ColorGradientView
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

/**
描述：个人资产-单卡片样式
 */

class PersonalAssetCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), SkinObserver {


    /* 播放状态刷新管理 */
    var playStateRefreshManager: PlayStateRefreshManager? = null

    /* 标签颜色资源 id，0 表示不设置 */
    private var tagColor = 0

    /* 主标题 */
    val titleView: FontCompatTextView =
        FontCompatTextView(context).apply {
            // Each child needs its own id because ConstraintSet finds views by id; children
            // sharing an id would get each other's constraints.
            id = View.generateViewId()
            setTextColor(SkinCompatResources.getColor(R.color.c1))
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28D)
            text = "XXX"
        }

    /* 歌曲数 X首 */
    val songNumBerView: FontCompatTextView =
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            setTextColor(SkinCompatResources.getColor(R.color.c3))
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28D)
            text = "XXX"
        }

    /* 播放动效 */
    val playActionView: ImageView =
        ImageView(context).apply {
            id = View.generateViewId()
        }

    /* 歌名 */
    val songName: FontCompatTextView =
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            setTextColor(SkinCompatResources.getColor(R.color.c3))
            setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
            // The song name stays on one line and ends with an ellipsis once the text is wider
            // than the width its constraints allow.
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            isSelected = true
            text = "XXX"
        }

    /* 标签 */
    val tagTextView: FontCompatTextView =
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            setTextSizeAndWeight(TextSizeAndWeight.MarkM18M)
            // The text colour is a fixed white and does not follow the skin; the tag's background
            // comes from refreshTagColor instead.
            setTextColor(resources.getColor(R.color.white_100))
            gravity = Gravity.CENTER
            // Adds 2dp of padding on the left and right and 1dp on the top and bottom, so the
            // tag's background shows around the text.
            setPadding(2.dpToPxInt(), 1.dpToPxInt(), 2.dpToPxInt(), 1.dpToPxInt())
        }

    /* 封面图 */
    val coverView: QQMusicRoundImageView =
        QQMusicRoundImageView(context).apply {
            id = View.generateViewId()
            // 3dp matches the corner radius of the placeholder background that
            // applyCoverBackground sets.
            setCornerRadius(3.dpToPxInt().toFloat())
        }

    /* 垂直上边距View */
    internal val topSpace: Space =
        Space(context).apply {
            // Invisible square whose size sets the gap between the background's top edge and the
            // cover, and the gap at the cover's end.
            id = View.generateViewId()
        }

    /* 垂直下边距View */
    internal val bottomSpace: Space =
        Space(context).apply {
            id = View.generateViewId()
        }

    /* 背景View */
    val bg: ColorGradientView =
        ColorGradientView(context).apply {
            id = View.generateViewId()
            setCornerRadius(4.dpToPxInt().toFloat())
            // Both gradient stops use the same colour at positions 0 and 1, so the background is
            // filled with one flat colour; updatePaint is called after the colours and positions
            // are set.
            val color = SkinCompatResources.getColor(R.color.md2)
            setColors(intArrayOf(color, color))
            setPositions(floatArrayOf(0f, 1f))
            updatePaint()
        }

    /**
     * The property initializers above run before this block, so every child already exists when it
     * is added here.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        applyCoverBackground(coverView)
        // Children are drawn in the order they are added: bg first, so it sits behind everything,
        // and playActionView last, so it draws over the cover.
        addView(bg)
        addView(topSpace)
        addView(bottomSpace)
        addView(coverView)
        addView(titleView)
        addView(songNumBerView)
        addView(songName)
        addView(tagTextView)
        addView(playActionView)
        // Must follow the addView calls, because clone copies the constraints of the children
        // present and applyTo only affects those children.
        applyLayout()
    }

    /**
     * color is a colour resource id, not a colour value. When it is 0, nothing is done and the tag
     * keeps its previous background. Otherwise the colour is resolved for the current skin,
     * converted to HSV and passed to ColorAndBitmapHelper to build the drawable.
     */
    private fun refreshTagColor(color: Int) {
        AppScope.launchUI {
            if (color != 0) {
                val hsv = FloatArray(3)
                Color.colorToHSV(SkinCompatResources.getColor(color), hsv)
                tagTextView.background = ColorAndBitmapHelper.createBannerDrawable(hsv)
            }
        }
    }

    /**
     * Sets the fixed geometry of the card. Tag-dependent positions are left to updateTagLayout.
     */
    private fun applyLayout() {
        ConstraintSet().apply {
            clone(this@PersonalAssetCardView)

            // 渐变背景View
            bg.id.run {
                constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(this, ConstraintSet.MATCH_CONSTRAINT)
                if (UIResolutionHandle.isCurrentPortrait()) {
                    setDimensionRatio(this, "204:80")
                } else {
                    setDimensionRatio(this, "204:70")
                }
                connect(this, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(this, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(this, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 7.dpToPxInt())
                connect(this, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 12.dpToPxInt())
            }

            // 上边距
            topSpace.id.run {
                constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(this, ConstraintSet.MATCH_CONSTRAINT)
                setDimensionRatio(this, "1:1")
                constrainPercentHeight(this, 0.114f)
                connect(this, ConstraintSet.TOP, bg.id, ConstraintSet.TOP)
                connect(this, ConstraintSet.END, bg.id, ConstraintSet.END)
            }

            // 下边距
            bottomSpace.id.run {
                constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(this, ConstraintSet.MATCH_CONSTRAINT)
                setDimensionRatio(this, "1:1")
                constrainPercentHeight(this, 0.114f)
                connect(this, ConstraintSet.BOTTOM, bg.id, ConstraintSet.BOTTOM)
                connect(this, ConstraintSet.END, bg.id, ConstraintSet.END)
            }

            // 封面图
            coverView.id.run {
                constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(this, ConstraintSet.MATCH_CONSTRAINT)
                setDimensionRatio(this, "1:1")
                connect(this, ConstraintSet.TOP, topSpace.id, ConstraintSet.BOTTOM)
                connect(this, ConstraintSet.END, topSpace.id, ConstraintSet.START)
                connect(this, ConstraintSet.BOTTOM, bottomSpace.id, ConstraintSet.TOP)
            }

            // 主标题
            titleView.id.run {
                constrainWidth(this, ConstraintSet.WRAP_CONTENT)
                constrainWidth(this, ConstraintSet.WRAP_CONTENT)
                setHorizontalBias(this, 0.095f)
                setVerticalBias(this, 0.28f)
                connect(this, ConstraintSet.TOP, bg.id, ConstraintSet.TOP)
                connect(this, ConstraintSet.START, bg.id, ConstraintSet.START)
                connect(this, ConstraintSet.END, bg.id, ConstraintSet.END)
                connect(this, ConstraintSet.BOTTOM, bg.id, ConstraintSet.BOTTOM)
            }

            // 播放动效
            playActionView.id.run {
                constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(this, ConstraintSet.MATCH_CONSTRAINT)
                setDimensionRatio(this, "1:1")
                constrainPercentHeight(this, 0.2f)
                connect(this, ConstraintSet.TOP, coverView.id, ConstraintSet.TOP)
                connect(this, ConstraintSet.START, coverView.id, ConstraintSet.START)
                connect(this, ConstraintSet.END, coverView.id, ConstraintSet.END)
                connect(this, ConstraintSet.BOTTOM, coverView.id, ConstraintSet.BOTTOM)
            }

            applyTo(this@PersonalAssetCardView)
        }
    }

    /**
     * 设置封面图占位背景色
     */
    private fun applyCoverBackground(view: QQMusicRoundImageView) {
        // A new placeholder drawable is built on each call, so a skin change picks up the current
        // bg_null colour; the 3dp radius matches the cover's corners.
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(SkinCompatResources.getColor(R.color.bg_null))
            cornerRadius = 3.dpToPxInt().toFloat()
        }
    }

    /**
     * 更新标签布局
     * @param isShow true 展示标签布局; false 展示普通
     * @param tag 标签文本
     * @param tagColor 标签背景色资源 id
     */
    fun updateTagLayout(
        isShow: Boolean,
        tag: String? = null,
        tagColor: Int? = null) {
        // When hidden, the tag is GONE. Views constrained to its edges then fall back to
        // ConstraintLayout's handling of gone widgets.
        tagTextView.visibility = if (isShow) View.VISIBLE else View.GONE
        ConstraintSet().apply {
            // Cloning keeps every constraint set earlier; only the views touched below get new
            // constraints.
            clone(this@PersonalAssetCardView)
            if (isShow) {
                tagTextView.text = tag
                // A null colour is stored as 0, which refreshTagColor and later updateSkin calls
                // treat as "leave the background alone".
                this@PersonalAssetCardView.tagColor = tagColor ?: 0
                refreshTagColor(this@PersonalAssetCardView.tagColor)
                // 标签
                tagTextView.id.run {
                    // The tag wraps its text, sits 80% of the way down the background, and is
                    // left-aligned with the title.
                    setDimensionRatio(this, null)
                    constrainWidth(this, ConstraintSet.WRAP_CONTENT)
                    constrainHeight(this, ConstraintSet.WRAP_CONTENT)
                    setVerticalBias(this, 0.8f)
                    setHorizontalBias(this, 0f)
                    connect(this, ConstraintSet.TOP, bg.id, ConstraintSet.TOP)
                    connect(this, ConstraintSet.START, titleView.id, ConstraintSet.START)
                    connect(this, ConstraintSet.BOTTOM, bg.id, ConstraintSet.BOTTOM)
                }
                // On this layout, the song count follows the tag 2dp to its right, on the same
                // row, and stretches to 4dp before the cover.
                if (UIResolutionHandle.isSuPortrait()) {
                    // X首
                    songNumBerView.id.run {
                        constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
                        constrainHeight(this, ConstraintSet.WRAP_CONTENT)
                        setHorizontalBias(this, 0f)
                        constrainedWidth(this, true)
                        connect(this, ConstraintSet.TOP, tagTextView.id, ConstraintSet.TOP)
                        connect(this, ConstraintSet.START, tagTextView.id, ConstraintSet.END, 2.dpToPxInt())
                        connect(this, ConstraintSet.BOTTOM, tagTextView.id, ConstraintSet.BOTTOM)
                        connect(this, ConstraintSet.END, coverView.id, ConstraintSet.START, 4.dpToPxInt())
                    }
                } else {
                    // X首
                    songNumBerView.id.run {
                        constrainWidth(this, ConstraintSet.WRAP_CONTENT)
                        constrainWidth(this, ConstraintSet.WRAP_CONTENT)
                        connect(this, ConstraintSet.TOP, titleView.id, ConstraintSet.TOP)
                        connect(this, ConstraintSet.START, titleView.id, ConstraintSet.END, 4.dpToPxInt())
                        connect(this, ConstraintSet.BOTTOM, titleView.id, ConstraintSet.BOTTOM)
                    }
                    // 歌名
                    songName.id.run {
                        constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
                        constrainHeight(this, ConstraintSet.MATCH_CONSTRAINT)
                        constrainPercentWidth(this, 0.35f)
                        constrainedWidth(this, true)
                        connect(this, ConstraintSet.TOP, tagTextView.id, ConstraintSet.TOP)
                        connect(this, ConstraintSet.START, tagTextView.id, ConstraintSet.END, 2.dpToPxInt())
                        connect(this, ConstraintSet.BOTTOM, tagTextView.id, ConstraintSet.BOTTOM)
                    }
                }
            } else {
                // Without a tag on this layout, the song count moves under the title, 73.4% down
                // the background, and must end 2dp before the cover.
                if (UIResolutionHandle.isSuPortrait()) {
                    songNumBerView.id.run {
                        constrainWidth(this, ConstraintSet.WRAP_CONTENT)
                        constrainWidth(this, ConstraintSet.WRAP_CONTENT)
                        setVerticalBias(this, 0.734f)
                        setHorizontalBias(this, 0f)
                        connect(this, ConstraintSet.TOP, bg.id, ConstraintSet.TOP)
                        connect(this, ConstraintSet.START, titleView.id, ConstraintSet.START)
                        connect(this, ConstraintSet.BOTTOM, bg.id, ConstraintSet.BOTTOM)
                        connect(this, ConstraintSet.END, coverView.id, ConstraintSet.START, 2.dpToPxInt())
                    }
                } else {
                    // X首
                    songNumBerView.id.run {
                        constrainWidth(this, ConstraintSet.WRAP_CONTENT)
                        constrainWidth(this, ConstraintSet.WRAP_CONTENT)
                        connect(this, ConstraintSet.TOP, titleView.id, ConstraintSet.TOP)
                        connect(this, ConstraintSet.START, titleView.id, ConstraintSet.END, 4.dpToPxInt())
                        connect(this, ConstraintSet.BOTTOM, titleView.id, ConstraintSet.BOTTOM)
                    }
                    // 歌名
                    songName.id.run {
                        constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
                        constrainHeight(this, ConstraintSet.WRAP_CONTENT)
                        constrainPercentWidth(this, 0.52f)
                        setVerticalBias(this, 0.734f)
                        setHorizontalBias(this, 0f)
                        connect(this, ConstraintSet.TOP, bg.id, ConstraintSet.TOP)
                        connect(this, ConstraintSet.START, titleView.id, ConstraintSet.START)
                        connect(this, ConstraintSet.BOTTOM, bg.id, ConstraintSet.BOTTOM)
                        connect(this, ConstraintSet.END, coverView.id, ConstraintSet.START, 2.dpToPxInt())
                    }
                }
            }
            // Writes the new constraints back to the card; without this call, only the visibility
            // and text changes above would take effect.
            applyTo(this@PersonalAssetCardView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers for skin changes, then applies the current skin at once, so the card catches
        // up with any skin change made while it was detached.
        SkinCompatManager.getInstance().addObserver(this)
        updateSkin(null, null)
        playStateRefreshManager?.refreshView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering here stops the skin manager from calling into a card that is no longer on
        // screen.
        SkinCompatManager.getInstance().deleteObserver(this)
    }

    /**
     * Neither argument is read. The method re-resolves the cover placeholder, the tag background
     * from the stored tagColor, and the background colour.
     */
    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        applyCoverBackground(coverView)
        refreshTagColor(tagColor)
        bg.run {
            val color = SkinCompatResources.getColor(R.color.md2)
            setColors(intArrayOf(color, color))
            setPositions(floatArrayOf(0f, 1f))
            updatePaint()
        }
    }

}
