/*
 * Builds a song card from an inflated layout: a square cover with an optional mark, a title,
 * subtitle and info line, and a round action button drawn over the cover's corner. Styled
 * attributes fill the fields in init, and then bindViews applies them once to the child views.
 * After that, the public setters change single views directly. Most setters do not write back to
 * the fields, so a later bindViews-style pass would not see their changes. setCover loads the
 * cover and also a cropped piece of it into the blur view behind the action button.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.pxToSp
import com.tencent.qqmusiccar.v2.ext.spToPx
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow

/**
 * Size fields for text hold sp values, and the other size fields hold pixels. Every child view
 * reference is nullable and is filled only by bindViews.
 */
class VerticalSongListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    private var rootView: View? = null
    private var coverImage: QQMusicCarRoundImageView? = null
    private var markImage: QQMusicCarRoundImageView? = null
    private var infoIcon: AppCompatImageView? = null
    private var actionButtonBg: ImageView? = null
    private var actionButtonBgBlur: ImageView? = null
    private var actionButtonIcon: AppCompatImageView? = null
    private var albumBg: AppCompatImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var infoView: TextView? = null

    /**
     * Null means the title is plain text; otherwise updateTitle draws this drawable beside it.
     */
    @DrawableRes
    private var songQualityIcon: Int? = null

    private var titleVisible = true
    private var subtitleVisible = true
    private var infoIconVisible = true
    private var infoVisible = true
    private var actionButtonVisible = true
    private var albumSideVisible = true

    /**
     * Text sizes stay in sp because TextView.textSize is set in sp. The icon, cover, button and
     * margin sizes are already converted to pixels here.
     */
    private var titleSize = 14
    private var subtitleSize = 12
    private var infoSize = 10
    private var infoIconSize = 14.dpToPxInt()
    private var coverSize = 98.dpToPxInt()
    private var actionButtonSize = 27.dpToPxInt()
    private var actionButtonIconSize = 12.dpToPxInt()
    private var marginStart = 4.dpToPxInt()
    private var marginEnd = 3.dpToPxInt()

    private var title = "这里是标题"
    private var subtitle = "这里是副标题"
    private var infoText = "123"
    private var infoIconRes = R.drawable.icon_headset
    private var actionButtonIconRes = R.drawable.icon_play_card
    private var markVisible = false
    private var resourceId = 0

    /**
     * The numbers passed to the getters are positions in the VerticalSongListItem styleable array,
     * not attribute ids. Each getter falls back to the field's current default when the attribute
     * is absent.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalSongListItem)
        titleVisible = typedArray.getBoolean(17, titleVisible)
        subtitleVisible = typedArray.getBoolean(16, subtitleVisible)
        actionButtonVisible = typedArray.getBoolean(11, actionButtonVisible)
        albumSideVisible = typedArray.getBoolean(12, albumSideVisible)
        infoIconVisible = typedArray.getBoolean(14, infoIconVisible)
        infoVisible = typedArray.getBoolean(15, infoVisible)
        markVisible = typedArray.getBoolean(13, markVisible)


        // The dimension comes back in pixels, so the sp default is turned into pixels for the
        // fallback and the result is turned back into sp. With no attribute set, 14 goes to pixels
        // and back, and ends near 14.
        titleSize = typedArray.getDimensionPixelSize(
            21,
            titleSize.spToPx().toInt()
        ).pxToSp()
        subtitleSize = typedArray.getDimensionPixelSize(
            19,
            subtitleSize.spToPx().toInt()
        ).pxToSp()
        infoSize = typedArray.getDimensionPixelSize(
            10,
            infoSize.spToPx().toInt()
        ).pxToSp()
        infoIconSize = typedArray.getDimensionPixelSize(7, infoIconSize)
        coverSize = typedArray.getDimensionPixelSize(4, coverSize)
        actionButtonSize = typedArray.getDimensionPixelSize(3, actionButtonSize)
        actionButtonIconSize = typedArray.getDimensionPixelSize(1, actionButtonIconSize)
        marginStart = typedArray.getDimensionPixelSize(8, marginStart)
        marginEnd = typedArray.getDimensionPixelSize(2, marginEnd)

        title = (typedArray.getString(20)) ?: title
        subtitle = (typedArray.getString(18)) ?: subtitle
        infoText = (typedArray.getString(9)) ?: infoText


        resourceId = typedArray.getResourceId(5, resourceId)
        infoIconRes = typedArray.getResourceId(6, infoIconRes)
        actionButtonIconRes =
            typedArray.getResourceId(0, actionButtonIconRes)


        // Every read must come before recycle, because the array cannot be used afterwards.
        typedArray.recycle()

        // The views are bound only after every field has its final value, since bindViews reads
        // them all once.
        bindViews()
    }

    /**
     * Runs once from init. It depends on the layout holding these ids, with
     * ConstraintLayout.LayoutParams on each view whose size is changed.
     */
    private fun bindViews() {
        // With attachToRoot true, inflate returns this view itself, and the layout's children are
        // added to it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_vertical_song_list_item, this, true)
        rootView?.let {
            coverImage = it.findViewById(R.id.iv_song_list_card_cover)
            markImage = it.findViewById(R.id.iv_song_list_card_mark)
            infoIcon = it.findViewById(R.id.iv_song_list_card_info_icon)
            actionButtonBg = it.findViewById(R.id.iv_song_list_card_action_btn_bg)
            actionButtonBgBlur = it.findViewById(R.id.iv_song_list_card_action_btn_bg_blur)
            actionButtonIcon = it.findViewById(R.id.iv_song_list_card_action_btn_icon)

            titleView = it.findViewById(R.id.tv_song_list_card_title)
            subtitleView = it.findViewById(R.id.tv_song_list_card_subtitle)
            infoView = it.findViewById(R.id.tv_song_list_card_info)
            albumBg = it.findViewById(R.id.iv_song_list_card_album_bg)
        }


        // A hidden subtitle lets the title wrap to two lines; otherwise the title is held to one
        // line.
        titleView?.run {
            if (!titleVisible) {
                this.visibility = View.GONE
            } else {
                text = title
                textSize = titleSize.toFloat()
                maxLines = if (subtitleVisible) 1 else 2
                visibility = View.VISIBLE
            }
        }

        subtitleView?.run {
            if (!subtitleVisible) {
                this.visibility = View.GONE
            } else {
                text = subtitle
                textSize = subtitleSize.toFloat()
                visibility = View.VISIBLE
            }
        }

        infoView?.run {
            if (!infoVisible) {
                this.visibility = View.GONE
            } else {
                text = infoText
                textSize = infoSize.toFloat()
                // Without the icon, the info text takes the start margin the icon would have had,
                // so it does not sit against the edge.
                if (!infoIconVisible) {
                    // The params are copied and assigned back, rather than edited in place, so the
                    // view gets the new params and is laid out again.
                    val lp = this.layoutParams as ConstraintLayout.LayoutParams
                    val mlp = ConstraintLayout.LayoutParams(lp)
                    mlp.marginStart = marginStart
                    this.layoutParams = mlp
                }
                visibility = View.VISIBLE
                // View.NOT_FOCUSABLE and this setFocusable overload exist only from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setFocusable(View.NOT_FOCUSABLE)
                }
            }
        }

        markImage?.run {
            if (markVisible) {
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }

        infoIcon?.run {
            if (!infoIconVisible) {
                this.visibility = View.GONE
            } else {
                // The icon is made a square of infoIconSize pixels, 14dp by default, with the
                // shared start margin.
                val lp = this.layoutParams as ConstraintLayout.LayoutParams
                val mlp = ConstraintLayout.LayoutParams(lp)
                mlp.height = infoIconSize
                mlp.width = infoIconSize
                mlp.marginStart = marginStart
                this.layoutParams = mlp
                this.setImageResource(infoIconRes)
                this.visibility = View.VISIBLE
            }
        }

        actionButtonBg?.run {
            if (!actionButtonVisible) {
                this.visibility = View.GONE
            } else {
                // The background uses marginEnd for both its end and bottom margins, so the button
                // sits the same distance from the cover's right and bottom edges.
                val lp = this.layoutParams as ConstraintLayout.LayoutParams
                val mlp = ConstraintLayout.LayoutParams(lp)
                mlp.height = actionButtonSize
                mlp.width = actionButtonSize
                mlp.marginEnd = marginEnd
                mlp.bottomMargin = marginEnd
                this.layoutParams = mlp
                this.visibility = View.VISIBLE
            }
        }

        // The blur view gets the same size and margins as the button background so the two overlap
        // exactly. INVISIBLE keeps its space in the layout while it waits for setCover.
        actionButtonBgBlur?.run {
            if (!actionButtonVisible) {
                this.visibility = View.GONE
            } else {
                val lp = this.layoutParams as ConstraintLayout.LayoutParams
                val mlp = ConstraintLayout.LayoutParams(lp)
                mlp.height = actionButtonSize
                mlp.width = actionButtonSize
                mlp.marginEnd = marginEnd
                mlp.bottomMargin = marginEnd
                this.layoutParams = mlp
                this.visibility = View.INVISIBLE
            }
        }

        actionButtonIcon?.run {
            if (!actionButtonVisible) {
                this.visibility = View.GONE
            } else {
                // The icon only gets a size here. Its position comes from the layout's own
                // constraints.
                val lp = this.layoutParams as ConstraintLayout.LayoutParams
                val mlp = ConstraintLayout.LayoutParams(lp)
                mlp.height = actionButtonIconSize
                mlp.width = actionButtonIconSize
                this.layoutParams = mlp
                this.setImageResource(actionButtonIconRes)
                this.visibility = View.VISIBLE
            }
        }

        // The cover is never hidden; only its square size, coverSize pixels, is applied.
        coverImage?.run {
            val lp = this.layoutParams as ConstraintLayout.LayoutParams
            val mlp = ConstraintLayout.LayoutParams(lp)
            mlp.height = coverSize
            mlp.width = coverSize
            this.layoutParams = mlp
        }

        albumBg?.run {
            this.visibility = if (albumSideVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The icon bounds are a square one text line high. For example, a lineHeight of 20px gives a
     * 20×20 icon, so the icon matches the title text. Both branches use the stored title, so the
     * title and the icon can be changed in either order.
     */
    private fun updateTitle() {
        titleView?.let { textView ->
            songQualityIcon?.let { iconRes ->
                val icon = Rect(0, 0, textView.lineHeight, textView.lineHeight)
                textView.text =
                    SongInfoUtilsForShow.buildTitleWithIcon(context, title, iconRes, icon)
            } ?: run {
                textView.text = title
            }
        }
    }

    fun setActionButtonBackgroundColor(color: Int) {
        actionButtonBg?.setBackgroundColor(color)
    }

    /**
     * Uses fixed pause and play drawables, so an action icon set through attributes is replaced
     * the first time this is called.
     */
    fun setActionButtonStatue(isPlaying: Boolean) {
        actionButtonIcon?.setImageResource(if (isPlaying) R.drawable.icon_pause else R.drawable.icon_play_card)
    }

    /**
     * The two fractions place the button's area inside the cover. With the defaults, (98 − 3 − 27)
     * / 98 ≈ 0.69 is where that area starts, and 27 / 98 ≈ 0.28 is its size, both as fractions of
     * the cover side. Nothing is loaded unless both the cover and the blur view were found.
     */
    fun setCover(url: String) {
        coverImage?.let { view ->
            actionButtonBgBlur?.let { blurView ->
                // The blur view shows the part of the cover that lies under the action button
                GlideUtils.loadCoverWithPlayIcon(
                    view,
                    url,
                    R.drawable.icon_default_cover,
                    (coverSize - marginEnd - actionButtonSize) * 1f / coverSize,
                    actionButtonSize * 1f / coverSize,
                    bgView = blurView
                )

                // The blur view starts as INVISIBLE in bindViews and is only shown once a cover is
                // requested and the action button is shown.
                if (actionButtonVisible) {
                    blurView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only loads the image; the mark stays hidden unless markVisible was set through attributes.
     */
    fun setCoverMark(url: String) {
        markImage?.let { view ->
            GlideApp.with(view)
                .load(url)
                .into(view)
        }
    }

    fun setInfoColor(color: Int) {
        infoView?.setTextColor(color)
    }

    /**
     * TextView.textSize takes sp, so callers pass sp values here as well as to the other size
     * setters.
     */
    fun setInfoSize(size: Float) {
        infoView?.textSize = size
    }

    fun setInfoText(text: String) {
        infoView?.text = text
    }

    /**
     * GONE rather than INVISIBLE, so views constrained to the info text move into its place.
     */
    fun setInfoVisibility(visible: Boolean) {
        infoView?.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * The listener goes on both the background and the icon, so a tap on either part of the button
     * reaches it. The blur view gets no listener.
     */
    fun setOnActionButtonClickListener(listener: OnClickListener) {
        actionButtonBg?.setOnClickListener(listener)
        actionButtonIcon?.setOnClickListener(listener)
    }

    /**
     * The listener goes only on the cover, title and subtitle; taps on the info row and the mark
     * are not included.
     */
    fun setOnCardClickListener(listener: OnClickListener) {
        coverImage?.setOnClickListener(listener)
        titleView?.setOnClickListener(listener)
        subtitleView?.setOnClickListener(listener)
    }

    /**
     * Also stores the flag, though bindViews, the only reader, has already run by this point.
     */
    fun setShowAlbumSide(isShow: Boolean) {
        albumSideVisible = isShow
        albumBg?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Passing null removes the icon and shows the title as plain text again.
     */
    fun setSongQualityIcon(@DrawableRes iconRes: Int?) {
        songQualityIcon = iconRes
        updateTitle()
    }

    /**
     * Changes only the view, not the stored subtitle field.
     */
    fun setSubtitle(text: String) {
        subtitleView?.text = text
    }

    fun setSubtitleColor(color: Int) {
        subtitleView?.setTextColor(color)
    }

    fun setSubtitleSize(size: Float) {
        subtitleView?.textSize = size
    }

    /**
     * Keeps the same rule as bindViews: two title lines when the subtitle is gone, one when it is
     * shown.
     */
    fun setSubtitleVisibility(visible: Boolean) {
        subtitleView?.visibility = if (visible) View.VISIBLE else View.GONE
        titleView?.maxLines = if (visible) 1 else 2
    }

    /**
     * The title is stored before being applied so that a later setSongQualityIcon rebuilds the
     * title with this text.
     */
    fun setTitle(text: String) {
        title = text
        updateTitle()
    }

    fun setTitleColor(color: Int) {
        titleView?.setTextColor(color)
    }

    fun setTitleSize(size: Float) {
        titleView?.textSize = size
    }

    /**
     * Unlike setSubtitleVisibility, this leaves the subtitle's layout untouched.
     */
    fun setTitleVisibility(visible: Boolean) {
        titleView?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
