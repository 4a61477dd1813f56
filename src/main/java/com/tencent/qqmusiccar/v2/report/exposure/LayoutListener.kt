/*
 * On every global layout, reports the tracked view as hidden when the target view's visible rect
 * fully contains it and as visible otherwise, storing the result as a tag under tagKey; with no
 * target, onNoTarget runs instead.
 */
package com.tencent.qqmusiccar.v2.report.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class LayoutListener : ViewTreeObserver.OnGlobalLayoutListener {

    private var targetView: View? = null
    lateinit var trackedView: View
    var tagKey: Int = 0
    lateinit var callback: ((view: View, visible: Boolean, first: Boolean) -> Unit)
    lateinit var onNoTarget: () -> Unit

    fun setTargetView(view: View?) {
        this.targetView = view
    }

    override fun onGlobalLayout() {
        targetView?.apply {
            val target = Rect().also { getGlobalVisibleRect(it) }
            val tracked = Rect().apply { trackedView.getGlobalVisibleRect(this) }
            // first is true only while no Boolean tag exists; the callback fires on each layout
            // even when visibility has not changed.
            val preVisible = trackedView.getTag(tagKey) as? Boolean?
            val first = preVisible == null
            if (target.contains(tracked)) {
                callback(trackedView, /*visible*/ false, /*first*/first)
                trackedView.setTag(tagKey, false)
            } else {
                callback(trackedView, /*visible*/true, /*first*/first)
                trackedView.setTag(tagKey, true)
            }
        } ?: onNoTarget()
    }
}
