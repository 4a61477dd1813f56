/*
 * Removes exposure-tracking listeners from a view tree once a view leaves its window. All five
 * lateinit fields must be set before detach, or reading them throws; the removal is posted through
 * the view field and done by removeListeners, which logs failures instead of throwing.
 */
package com.tencent.qqmusiccar.v2.report.exposure

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.jvm.internal.Ref

class AttachStateListener : View.OnAttachStateChangeListener {

    lateinit var view: View
    lateinit var layoutListener: LayoutListener
    lateinit var focusChangeListener: ViewTreeObserver.OnWindowFocusChangeListener
    /**
     * Held in a mutable holder, so it may still be null at detach and is then skipped.
     */
    lateinit var scrollListener: Ref.ObjectRef<ViewTreeObserver.OnScrollChangedListener?>
    lateinit var viewGroups: List<ViewGroup>

    override fun onViewDetachedFromWindow(v: View) {
        // Removal acts on the tree observer of v, the detached view, not necessarily the view
        // field used for posting.
        view.post {
            removeListeners(
                v,
                layoutListener,
                focusChangeListener,
                scrollListener,
                viewGroups
            )
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        // do nothing
    }

    companion object {

        private fun removeListeners(view: View,
                                    layoutListener: LayoutListener,
                                    focusChangeListener: ViewTreeObserver.OnWindowFocusChangeListener,
                                    scrollListener: Ref.ObjectRef<ViewTreeObserver.OnScrollChangedListener?>,
                                    viewGroups: List<ViewGroup>) {
            try {
                view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                view.viewTreeObserver.removeOnWindowFocusChangeListener(focusChangeListener)
                scrollListener.element?.let {
                    view.viewTreeObserver.removeOnScrollChangedListener(it)
                }
                for (vg in viewGroups) {
                    // Passing null clears whatever hierarchy listener the group holds.
                    vg.setOnHierarchyChangeListener(null)
                }
            } catch (e: Exception) {
                MLog.e("[PvLifeCycleCallback]", "[onViewDetachedFromWindow] exception. ", e)
            }
        }
    }
}
