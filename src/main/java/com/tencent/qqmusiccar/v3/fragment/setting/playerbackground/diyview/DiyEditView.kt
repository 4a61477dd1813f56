/*
 * Builds the full-screen editor for cropping a DIY player background. It stacks these layers, from
 * bottom to top: a backdrop, the DiyClipView that holds the bitmaps, a translucent gradient, a
 * title with an icon, and three buttons. addChildViews wires all of them with one ConstraintSet
 * during construction. Most public methods forward straight to the clip view. setEditPortrait is
 * the one that changes layout: when the orientation being edited differs from the screen's,
 * updateClipLayout shrinks the clip view to a centred preview frame of the other orientation.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.diyview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.tencent.config.QQMusicConfig
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.view.ColorGradientView
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

/**
 * DIY图片编辑界面
 */
class DiyEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Prefix for the upload button text: test environments get the tap wording, all others the
     * scan wording.
     */
    private val actionHint = if (QQMusicConfig.isTestEnvironment()) "点击" else "扫码"

    private val titleView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            text = "捏合以裁切"
            setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
        }
    }
    private val deviceWidth by lazy {
        QQMusicUIConfig.getContentWidth()
    }
    /**
     * Usable height for the clip view: the status bar height is subtracted unless bars are
     * translucent, because then content already draws under them.
     */
    private val deviceHeight by lazy {
        QQMusicUIConfig.getContentHeight() -
            if (FeatureUtils.isTranslucentBars) 0 else QQMusicUIConfig.getStatusBarHeight()
    }
    private val clipIcon by lazy {
        TAppCompatImageView(context).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.icon_diy_bg_clip)
        }
    }

    private val clipView: DiyClipView by lazy {
        DiyClipView(context).apply {
            id = View.generateViewId()
        }
    }

    private val backgroundView: TAppCompatImageView by lazy {
        TAppCompatImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundColor(SkinCompatResources.getColor(R.color.day_night_bg1))
        }
    }

    private val confirmTextView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            text = "使用"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#000000"))
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
            setBackgroundResource(R.drawable.diy_button_background_v3)
            background.setTint(Color.parseColor("#57FF5B"))
        }
    }

    private val cancelTextView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            text = "取消"
            setBackgroundResource(R.drawable.diy_button_background_v3)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#000000"))
            background.setTint(Color.parseColor("#FFFFFF"))
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
        }
    }

    private val addExtraPicView by lazy {
        FontCompatTextView(context).apply {
            id = View.generateViewId()
            setBackgroundResource(R.drawable.diy_background_v3)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FFFFFF"))
            background.setTint(Color.parseColor("#FFFFFF"))
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
        }
    }
    /**
     * The gradient stays at 20% black (#33) up to 75% of its length, then ramps to 40% black (#66)
     * at the end.
     */
    private val colorGradientView by lazy {
        ColorGradientView(context).apply {
            id = View.generateViewId()
            colors = intArrayOf(
                Color.parseColor("#33000000"),
                Color.parseColor("#33000000"),
                Color.parseColor("#66000000")
            )
            positions = floatArrayOf(0f, 0.75f, 1f)
        }
    }

    /**
     * Starts at the screen's current orientation, so the clip view fills the parent until
     * setEditPortrait says otherwise.
     */
    private var editPortrait: Boolean = PlayerUIResolutionHandle.isPortrait()

    init {
        addChildViews()
    }

    /**
     * Corners stay square when the edit orientation matches the screen and the clip view fills it;
     * a mismatched, inset preview frame gets 5dp rounded corners.
     */
    private fun updateCornerRadius() {
        clipView.setCornerRadius(
            if (PlayerUIResolutionHandle.isPortrait() == editPortrait) {
                0
            } else {
                dpToPxInt(5)
            }
        )
    }

    private fun updateClipLayout() {
        updateCornerRadius()
        // 横竖屏不一样
        if (PlayerUIResolutionHandle.isPortrait() != editPortrait) {
            // Width and height are passed swapped, so the type describes the resolution of the
            // rotated screen being previewed.
            val resolutionType = PlayerUIResolutionHandle.resolveResolutionType(
                deviceHeight,
                deviceWidth
            )
            clipView.setViewTargetResolution(
                resolutionType,
                if (editPortrait) {
                    deviceWidth
                } else {
                    deviceHeight
                }
            )
            // Cloning keeps the parent connections from addChildViews, so the fixed size set here
            // stays centred in the parent.
            val set = ConstraintSet()
            set.clone(this)
            val id = clipView.id
            // Portrait preview on a landscape screen: height is 74% of deviceHeight and width
            // keeps the rotated aspect H/W. Example with W=1920, H=1080: height 799.2→799, width
            // 0.5625×799.2=449.55→449.
            if (editPortrait) {
                val width = deviceHeight.toFloat() / deviceWidth
                val height = deviceHeight * 0.74f
                set.constrainWidth(id, ((width * height).toInt()))
                set.constrainHeight(id, height.toInt())
            } else {
                val height = deviceWidth.toFloat() / deviceHeight
                val width = deviceWidth * 0.88f
                set.constrainWidth(id, width.toInt())
                set.constrainHeight(id, ((height * width).toInt()))
            }
            set.applyTo(this)
        } else {
            // Same orientation as the screen: the clip view uses the live resolution type and
            // fills the parent again, as set up in addChildViews.
            clipView.setViewTargetResolution(
                PlayerUIResolutionHandle.resolutionType(),
                deviceHeight
            )
            val set = ConstraintSet()
            set.clone(this)
            // A size of 0 is MATCH_CONSTRAINT, which undoes a fixed preview size left by an
            // earlier mismatched call.
            set.constrainWidth(clipView.id, 0)
            set.constrainHeight(clipView.id, 0)
            set.applyTo(this)
        }
    }

    /**
     * These forwarders expose the clip view's scale, capture and album-card state without handing
     * out the DiyClipView itself.
     */
    fun isAlbumCardViewTop(): Boolean {
        return clipView.isAlbumCardViewTop()
    }

    fun getDefaultScale(): Float {
        return clipView.getDefaultScale()
    }

    fun getMiniScale(): Float {
        return clipView.getMiniScale()
    }

    fun captureForceBitmap(): Bitmap? {
        return clipView.captureForceBitmap()
    }

    fun captureBackground(): Bitmap? {
        return clipView.captureBackground()
    }

    private fun refreshColorGradient(editView: DiyEditView) {
        editView.colorGradientView.updatePaint()
    }

    /**
     * Posting defers updatePaint to a later main-thread message instead of running it inside the
     * attach callback.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post { refreshColorGradient(this) }
    }

    /**
     * The flag is stored before updateClipLayout runs because that method reads it. The button
     * then asks for a picture of the opposite orientation to the one being edited.
     */
    @SuppressLint("SetTextI18n")
    fun setEditPortrait(editPortrait: Boolean) {
        this.editPortrait = editPortrait
        updateClipLayout()
        addExtraPicView.text = if (editPortrait) {
            "$actionHint" + "传横版/分屏图片"
        } else {
            "$actionHint" + "传竖版/分屏图片"
        }
    }

    fun isEditPortrait(): Boolean {
        return editPortrait
    }

    /**
     * Offsets are handed unchanged to the clip view, which owns the bitmap positions.
     */
    fun moveBitmapViews(dx: Float, dy: Float) {
        clipView.moveBitmapViews(dx, dy)
    }

    fun setAlbumIsCircle(albumCircleMode: Int) {
        clipView.setAlbumIsCircle(albumCircleMode)
    }

    fun setScale(scale: Float) {
        clipView.setScale(scale)
    }

    fun setBitmapData(
        background: Bitmap?,
        albumCard: Bitmap?,
        isAlbumCircle: Boolean,
    ) {
        clipView.setBitmapData(background, albumCard, isAlbumCircle)
    }

    /**
     * Add order sets drawing order, so later children draw above earlier ones. All views must be
     * children before clone(this), because the set is built from the current children.
     */
    private fun addChildViews() {
        addView(backgroundView)
        addView(clipView)
        addView(colorGradientView)
        addView(titleView)
        addView(clipIcon)
        addView(confirmTextView)
        addView(cancelTextView)
        addView(addExtraPicView)

        val set = ConstraintSet()
        set.clone(this)
        // backgroundView 铺满屏幕
        set.apply {
            val width = backgroundView.id
            constrainWidth(width, 0)
            constrainHeight(width, 0)
            // Target 0 is ConstraintSet.PARENT_ID, so this and the similar calls below pin edges
            // to the parent.
            connect(width, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            connect(width, ConstraintSet.START, 0, ConstraintSet.START)
            connect(width, ConstraintSet.END, 0, ConstraintSet.END)
            connect(width, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        }
        // colorGradient
        set.apply {
            val width = colorGradientView.id
            constrainWidth(width, 0)
            constrainHeight(width, 0)
            connect(width, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            connect(width, ConstraintSet.START, 0, ConstraintSet.START)
            connect(width, ConstraintSet.END, 0, ConstraintSet.END)
            connect(width, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        }

        // 标题
        set.apply {
            val width = titleView.id
            // The title sits 10dp from the top, plus the status bar height when probeCarState is
            // set; start and end anchors centre it horizontally.
            setMargin(width, ConstraintSet.TOP, dpToPxInt(10) +
                if (FeatureUtils.probeCarState) {
                    QQMusicUIConfig.getStatusBarHeight()
                } else {
                    0
                }
            )
            connect(width, ConstraintSet.START, 0, ConstraintSet.START)
            connect(width, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            connect(width, ConstraintSet.END, 0, ConstraintSet.END)
        }

        // clipIcon
        set.apply {
            // With both sizes at MATCH_CONSTRAINT and tied to the title's top and bottom, the 1:1
            // ratio makes the icon a square as tall as the title, placed just after it.
            val width = clipIcon.id
            constrainedWidth(width, true)
            constrainWidth(width, 0)
            constrainHeight(width, 0)
            setDimensionRatio(width, "1:1")
            constrainedWidth(width, true)
            connect(width, ConstraintSet.TOP, titleView.id, ConstraintSet.TOP)
            connect(width, ConstraintSet.START, titleView.id, ConstraintSet.END)
            connect(width, ConstraintSet.BOTTOM, titleView.id, ConstraintSet.BOTTOM)
        }
        set.apply { // 使用
            // Confirm is a 60×20dp button anchored to the bottom-left corner with 15dp start and
            // 10dp bottom margins.
            val width = confirmTextView.id
            val confirmWidth = dpToPxInt(60) // 所需宽度
            val confirmHeight = dpToPxInt(20) // 所需高度
            constrainWidth(width, confirmWidth)
            constrainHeight(width, confirmHeight)
            connect(width, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(width, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            setMargin(width, ConstraintSet.START, dpToPxInt(15))
            setMargin(width, ConstraintSet.BOTTOM, dpToPxInt(10))
        }
        set.apply { // 取消
            // Cancel shares confirm's top and bottom anchors, so it stays vertically centred on
            // it, 12dp to its right.
            val width = cancelTextView.id
            val cancelWidth = dpToPxInt(60) // 所需宽度
            val cancelHeight = dpToPxInt(20) // 所需高度
            constrainWidth(width, cancelWidth)
            constrainHeight(width, cancelHeight)
            connect(width, ConstraintSet.TOP, confirmTextView.id, ConstraintSet.TOP)
            connect(width, ConstraintSet.BOTTOM, confirmTextView.id, ConstraintSet.BOTTOM)
            connect(width, ConstraintSet.START, confirmTextView.id, ConstraintSet.END)
            setMargin(width, ConstraintSet.START, dpToPxInt(12))
        }
        set.apply {
            val width = clipView.id
            // Constrained flags keep the clip view within its parent anchors even when
            // updateClipLayout later gives it a fixed size.
            constrainedHeight(width, true)
            constrainedWidth(width, true)
            constrainWidth(width, 0)
            constrainHeight(width, 0)
            connect(width, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            connect(width, ConstraintSet.START, 0, ConstraintSet.START)
            connect(width, ConstraintSet.END, 0, ConstraintSet.END)
            connect(width, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        }
        set.apply {
            // The 80×20dp upload button mirrors confirm in the bottom-right corner.
            val width = addExtraPicView.id
            val addExtraPicWidth = dpToPxInt(80) // 所需宽度
            val addExtraPicHeight = dpToPxInt(20) // 所需高度
            constrainWidth(width, addExtraPicWidth)
            constrainHeight(width, addExtraPicHeight)
            connect(width, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(width, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            setMargin(width, ConstraintSet.END, dpToPxInt(15))
            setMargin(width, ConstraintSet.BOTTOM, dpToPxInt(10))
        }

        set.applyTo(this)
    }

    fun setConfirmListener(listener: OnClickListener) {
        confirmTextView.setOnClickListener(listener)
    }

    fun setCancelListener(listener: OnClickListener) {
        cancelTextView.setOnClickListener(listener)
    }

    /**
     * Clicks on the upload button go to this listener; the button's text is set in
     * setEditPortrait.
     */
    fun setChangePicListener(listener: OnClickListener) {
        addExtraPicView.setOnClickListener(listener)
    }

    fun setAddExtraPicVisible(visible: Boolean) {
        // GONE, not INVISIBLE, so the hidden button takes no space in the layout.
        addExtraPicView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Full edit (opened from the style page) offers the button for uploading the picture of the
     * other orientation; a re-edit from the preview (is_edit_mode_only) only adjusts the current
     * picture, so the button is hidden.
     */
    fun setEditable(editable: Boolean) {
        setAddExtraPicVisible(editable)
    }
}
