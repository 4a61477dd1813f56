/*
 * Builds a pill-shaped selectable tab in code: a wrapping FrameLayout holds a FontCompatTextView
 * with a skinned background. A click only runs the callback given to setData. Selection changes,
 * skin changes and lifecycle events all go through updateSelectedState, which sets text size, text
 * colour and background tint. That method caches the last styled state, so it only restyles when
 * the state differs or force is set.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.qqmusic.openapisdk.playerui.data.SelectionItemData
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatFrameLayout
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

class PlayerStyleEditTab(
    val mContext: Context,
    private val indented: Boolean = false
) : SkinCompatFrameLayout(mContext) {

    private var titleView: FontCompatTextView? = null

    /**
     * Starts as null, so the first updateSelectedState call always styles, whether the tab is
     * selected or not.
     */
    private var selected: Boolean? = null

    private var position: Int? = null

    private var clickBlock: (() -> Unit)? = null

    init {
        buildLayout()
    }

    private fun buildLayout() {
        val root = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Only an indented tab gets the 15dp left inset; every tab gets a 7dp right gap.
                this.leftMargin = if (indented) dpToPxInt(15) else 0
                this.rightMargin = dpToPxInt(7)
            }
        }

        val t = FontCompatTextView(context).apply {
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPxInt(18)
            )
            id = R.id.tab_title
            setPadding(dpToPxInt(10), 0, dpToPxInt(10), 0)
            lp.gravity = Gravity.CENTER
            gravity = Gravity.CENTER
            layoutParams = lp
        }
        root.addView(t)
        addView(root)

        // Inside init the tab has no parent yet, so rootView is the tab itself and the lookup
        // finds the text view added just above.
        titleView = rootView.findViewById(R.id.tab_title)

        setIconScaleEffect()
        rootView.setIconScaleEffect()

        // The background has to exist before updateSelectedState, because that method tints it in
        // place.
        titleView?.background = SkinCompatResources.getDrawable(R.drawable.player_style_edit_tab_bg)

        setOnClickListener {
            onTabClicked(this, it)
        }

        // isSelected is still false here, so a new tab starts with the unselected style.
        updateSelectedState()
    }

    /**
     * Both parameters are ignored; nothing happens until setData has supplied a callback.
     */
    private fun onTabClicked(downloadedSongTab: PlayerStyleEditTab, v: View) {
        clickBlock?.invoke()
    }

    override fun applySkin() {
        super.applySkin()
        // force is needed because a skin change alters colours while the selection stays the same,
        // so the cache would otherwise skip the restyle.
        updateSelectedState(force = true)
    }

    /**
     * With no argument, the state comes from View.isSelected, so the lifecycle hooks below re-sync
     * with it.
     */
    fun updateSelectedState(selected: Boolean = this.isSelected, force: Boolean = false) {
        if (this.selected != selected || force) {
            this.selected = selected
            titleView?.apply {
                setTextSizeAndWeight(if (selected) TextSizeAndWeight.TitleS28M else TextSizeAndWeight.BodyM28R)
                if (selected) {
                    setTextColor(resources.getColor(R.color.black_only))
                } else {
                    setTextColor(SkinCompatResources.getColor(R.color.day_night_c1))
                }
            }
            // A selected tab is tinted b1 and an unselected one day_night_md4, both with the
            // SRC_OUT mode.
            titleView?.background?.setColorFilter(
                PorterDuffColorFilter(
                    if (selected)
                        resources.getColor(R.color.b1)
                    else
                        SkinCompatResources.getColor(R.color.day_night_md4),
                    PorterDuff.Mode.SRC_OUT
                )
            )
        }
    }

    /**
     * No force here, so this restyles only if isSelected changed while the tab was detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateSelectedState()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            updateSelectedState()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            updateSelectedState()
        }
    }

    /**
     * Sets the title and callback but leaves selection alone; callers call setSelected separately.
     */
    fun setData(
        data: SelectionItemData,
        position: Int,
        clickBlock: () -> Unit
    ) {
        titleView?.text = data.title
        this.clickBlock = clickBlock
        this.position = position
    }

    /**
     * Routing selection through this override keeps the styling in step when a parent selects the
     * tab.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateSelectedState(selected)
    }
}
