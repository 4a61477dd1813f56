package com.tencent.qqmusiccar.v2.ext

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Makes the view take the touches on it, so taps do not fall through to the views below (e.g. a
 * loading page over a list); returns the view for chaining.
 */
fun View.consumeClick(): View = apply {
    isClickable = true
}

/**
 * Places the view on [bounds] within its parent: the size of the rect, and its left/top as the
 * start and top margins.
 */
fun View.applyBounds(bounds: Rect) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams
        ?: ViewGroup.MarginLayoutParams(bounds.width(), bounds.height())
    params.width = bounds.width()
    params.height = bounds.height()
    params.leftMargin = bounds.left
    params.topMargin = bounds.top
    layoutParams = params
}
