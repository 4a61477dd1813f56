/*
 * Lazily inflates the float view and caches it until clearView. The listener's getMode value
 * serves as the layout resource, and attachContainer is called only when a new view is inflated.
 */
package com.tencent.qqmusiccar.floatwindow

import android.view.LayoutInflater
import android.view.View
import com.tencent.qqmusic.innovation.common.util.UtilContext

class FloatWindowHolder(private val listener: IFloatWindowListener) {
    private var view: View? = null

    fun getOrCreateView(parent: FxBasicContainerView): View? {
        return view ?: run {
            // attachToRoot is false, so the view gets parent's layout params but is not added;
            // callers add it.
            LayoutInflater
                .from(UtilContext.getApp())
                .inflate(listener.getMode(), parent, false)
                .also {
                    view = it
                    listener.attachContainer(it)
                }
                .also { return it }
        }
    }

    fun clearView() {
        view = null
    }
}
