package com.tencent.qqmusiccar.v2.fragment.search

import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View

/**
 * Widens the area that takes touches for this small view (e.g. the clear icon of the search box)
 * by [extraDp] on every side, through a TouchDelegate on its parent set once the view is laid
 * out. Returns the view for chaining.
 */
internal fun View.expandTouchArea(extraDp: Float = 10f): View {
    val view = this
    val parentView = view.parent as? View ?: return view
    parentView.post {
        val extra = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, extraDp, view.resources.displayMetrics
        ).toInt()
        val bounds = Rect()
        view.getHitRect(bounds)
        bounds.left -= extra
        bounds.top -= extra
        bounds.right += extra
        bounds.bottom += extra
        parentView.touchDelegate = TouchDelegate(bounds, view)
    }
    return view
}
