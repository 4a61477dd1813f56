package com.tencent.qqmusicpad.mobileqq

import android.graphics.Color
import android.view.View
import com.tencent.qqmusicpad.R
import kotlin.math.min

/**
 * Shows a web page's floating title bar as its page scrolls: see-through at the top, turning solid
 * white over the first title bar's height of scroll ([changeColor]), or hidden once the page has
 * scrolled past it ([hideOnScroll]).
 */
class LazyItemScope {
    private var changeColor = false
    private var hideOnScroll = false
    private var rootView: View? = null

    private val scrollChangeListener = CustomWebView.OnCustomScrollChangeListener { _, scrollY, _, _ ->
        updateScrollY(rootView, scrollY)
    }

    /** Follows the title bar of the page [root]. */
    fun bind(root: View?, changeColor: Boolean, hideOnScroll: Boolean) {
        rootView = root
        this.changeColor = changeColor
        this.hideOnScroll = hideOnScroll
    }

    fun getScrollChangeListener(): CustomWebView.OnCustomScrollChangeListener = scrollChangeListener

    /** Draws the title bar of [root] for the page scrolled to [scrollY]. */
    fun updateScrollY(root: View?, scrollY: Int) {
        val titleBar = root?.findViewById<View>(R.id.hybrid_titlebar) ?: return
        val height = titleBar.height.takeIf { it > 0 } ?: return
        val fraction = min(1f, scrollY.toFloat() / height)
        if (hideOnScroll) {
            titleBar.visibility = if (fraction >= 1f) View.INVISIBLE else View.VISIBLE
        }
        if (changeColor) {
            titleBar.setBackgroundColor(Color.argb((fraction * 255).toInt(), 255, 255, 255))
        }
    }
}
