/*
 * A callable that reports changes in a view's visibility, keeping the last reported state as a
 * Boolean tag under tagKey.
 */
package com.tencent.qqmusiccar.v2.report.exposure

import android.view.View

class CheckVisibilityAction : (() -> Unit) {

    lateinit var view: View
    var tagKey: Int = 0
    lateinit var callback: ((view: View, visible: Boolean, first: Boolean) -> Unit)

    override fun invoke() {
        val preVisible = view.getTag(tagKey) as? Boolean?
        val curVisible = (view.visibility == View.VISIBLE)
        // With no tag yet, only a visible view is reported, as first; a hidden one stays untagged
        // until shown.
        if (preVisible == null) {
            if (curVisible) {
                callback(view, /*visible*/true, /*first*/true)
                view.setTag(tagKey, true)
            }
        } else if (preVisible != curVisible) {
            callback(view, curVisible, /*first*/false)
            view.setTag(tagKey, curVisible)
        }
    }
}
