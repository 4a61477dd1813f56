/*
 * A ConstraintLayout card that inflates layout_horizontal_song_list_item into itself and shows a
 * cover, a title, an optional subtitle, an action button and a quality icon. The constructor reads
 * the styleable attributes into fields, and inflateViews then applies them once to the child
 * views. After that the setters change the child views directly; only setIsShowActionButton also
 * updates its field. Every method starts by checking a bit in SwordSwitches.switches2 and returns
 * early when SwordProxy reports the call supported.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

class HorizontalSongListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * After inflateViews this holds the card itself, because inflate with attachToRoot true
     * returns the root it attached the layout to.
     */
    private var rootView: View? = null
    /**
     * Child views stay null if the layout lacks their ids or if inflateViews returned early
     * through the proxy. Every setter uses safe calls, so in that case it silently does nothing.
     */
    private var coverView: AppCompatImageView? = null
    private var actionButton: AppCompatImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var qualityIcon: AppCompatImageView? = null

    // Attributes
    private var showSubtitle = true
    private var showActionButton = true
    /**
     * Pixel defaults computed when the view is constructed; any matching attribute set in XML
     * replaces them.
     */
    private var coverSize = dpToPxInt(98)
    private var titleHeight = dpToPxInt(82)
    private var subtitleHeight = dpToPxInt(59)
    private var actionButtonSize = dpToPxInt(27)
    private var coverCornerRadius = dpToPxInt(12)
    /**
     * Fallback text, used only when the XML leaves the attribute unset, since getString then
     * returns null.
     */
    private var titleText = "这里是标题"
    private var subtitleText = "这里是副标题"
    private var placeholderCover = R.drawable.icon_default_cover
    private var actionIcon = R.drawable.icon_play_video

    init {
        // Attributes are read by raw index, so each index must match the entry's position in
        // R.styleable.HorizontalSongListItem. Reordering that declare-styleable would make these
        // reads return the wrong attributes.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSongListItem)
        showSubtitle = typedArray.getBoolean(9, showSubtitle)
        showActionButton =
            typedArray.getBoolean(8, showActionButton)
        coverSize = typedArray.getDimensionPixelSize(3, coverSize)
        titleHeight = typedArray.getDimensionPixelSize(7, titleHeight)
        subtitleHeight = typedArray.getDimensionPixelSize(5, subtitleHeight)
        actionButtonSize = typedArray.getDimensionPixelSize(1, actionButtonSize)
        coverCornerRadius = typedArray.getDimensionPixelSize(2, coverCornerRadius)
        titleText = typedArray.getString(11) ?: titleText
        subtitleText = typedArray.getString(10) ?: subtitleText
        placeholderCover = typedArray.getResourceId(4, placeholderCover)
        actionIcon = typedArray.getResourceId(0, actionIcon)
        // Recycled after the last read; inflateViews needs only the fields filled above.
        typedArray.recycle()

        // Called from init once the fields are filled, so the layout is inflated exactly once per
        // card.
        inflateViews()
    }

    private fun inflateViews() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[411].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14493).isSupported
        ) {
            return
        }

        val view = LayoutInflater.from(context).inflate(R.layout.layout_horizontal_song_list_item, this, true)
        rootView = view
        rootView?.let {
            coverView = it.findViewById(R.id.iv_song_list_card_cover)
            titleView = it.findViewById(R.id.tv_song_list_card_title)
            subtitleView = it.findViewById(R.id.tv_song_list_card_subtitle)
            actionButton = it.findViewById(R.id.iv_song_list_card_action_btn)
            qualityIcon = it.findViewById(R.id.iv_song_list_card_icon)
        }

        // Apply attributes to views
        coverView?.let { view ->
            val params = ConstraintLayout.LayoutParams(view.layoutParams as ConstraintLayout.LayoutParams)
            // The copy made just above keeps the layout's constraints, and only width and height
            // are replaced. The cast there fails unless the cover's params are ConstraintLayout
            // params.
            params.width = coverSize
            params.height = coverSize
            view.layoutParams = params
        }
        titleView?.apply {
            text = titleText
            // The title gets one line when a subtitle shows beneath it, and two when the subtitle
            // is hidden.
            maxLines = if (showSubtitle) 1 else 2
        }
        subtitleView?.apply {
            if (showSubtitle) {
                text = subtitleText
                visibility = VISIBLE
            } else {
                // GONE rather than INVISIBLE, so the hidden subtitle takes no space in the
                // constraint layout.
                visibility = GONE
            }
        }
        actionButton?.apply {
            // Same copy-and-resize as the cover: the button keeps its constraints but becomes an
            // actionButtonSize square.
            val params = ConstraintLayout.LayoutParams(this.layoutParams as ConstraintLayout.LayoutParams)
            params.width = actionButtonSize
            params.height = actionButtonSize
            this.layoutParams = params
            setImageResource(actionIcon)
            visibility = if (showActionButton) VISIBLE else GONE
        }
    }

    fun setCover(url: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[412].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(url, this, 14501).isSupported
        ) {
            return
        }

        coverView?.let {
            // The Glide request is bound to this view. The placeholder shows while loading, and
            // RoundedCorners rounds the corners by coverCornerRadius pixels. Loading into the same
            // view again replaces the earlier request.
            GlideApp.with(this)
                .load(url)
                .placeholder(placeholderCover)
                .transform(RoundedCorners(coverCornerRadius))
                .into(it)
        }
    }

    fun setTitleText(text: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[411].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(text, this, 14494).isSupported
        ) {
            return
        }

        // Only the text changes; the maxLines value chosen at inflation stays.
        titleView?.text = text
    }

    fun setSubtitleText(text: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[412].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(text, this, 14497).isSupported
        ) {
            return
        }

        subtitleView?.text = text
    }

    // Functions to modify attributes at runtime
    fun setTitleColor(color: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[411].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(color, this, 14495).isSupported
        ) {
            return
        }

        titleView?.setTextColor(color)
    }

    fun setSubtitleColor(color: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[412].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(color, this, 14498).isSupported
        ) {
            return
        }

        subtitleView?.setTextColor(color)
    }

    fun setTitleSize(size: Float) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[411].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(size, this, 14496).isSupported
        ) {
            return
        }

        // TextView.textSize takes scaled-pixel units, so 16f means 16sp.
        titleView?.textSize = size
    }

    fun setSubtitleSize(size: Float) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[412].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(size, this, 14499).isSupported
        ) {
            return
        }

        subtitleView?.textSize = size
    }

    fun setSubtitleVisibility(visible: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[412].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(visible, this, 14500).isSupported
        ) {
            return
        }

        // Only the visibility changes. The title keeps the maxLines chosen at inflation, so hiding
        // the subtitle here does not let the title use two lines.
        subtitleView?.visibility = if (visible) VISIBLE else GONE
    }

    fun setIsShowActionButton(visible: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[413].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(visible, this, 14505).isSupported
        ) {
            return
        }

        // Also records the flag, unlike setActionButtonIconVisibility, which changes only the
        // view's visibility.
        this.showActionButton = visible
        actionButton?.visibility = if (visible) VISIBLE else GONE
    }

    fun setActionButtonIconVisibility(visible: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[412].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(visible, this, 14502).isSupported
        ) {
            return
        }

        actionButton?.visibility = if (visible) VISIBLE else GONE
    }

    fun setOnActionButtonClickListener(listener: OnClickListener) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[412].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 14503).isSupported
        ) {
            return
        }

        // The listener is attached to the action button only, not to the whole card.
        actionButton?.setOnClickListener(listener)
    }

    fun setSongQualityIconVisibility(visible: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[413].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(visible, this, 14506).isSupported
        ) {
            return
        }

        // No attribute controls the quality icon, so its visibility comes from the layout until
        // this is called.
        qualityIcon?.visibility = if (visible) VISIBLE else GONE
    }
}
