/*
 * Keeps a global-layout listener on a view's ViewTreeObserver through attach and detach. Adding
 * first removes any earlier registration of the same listener. It then registers the listener at
 * once if the view is attached, and installs an attach-state listener that re-adds it on each
 * attach and removes it on each detach. removeOnGlobalLayoutListener is the shared removal step;
 * it logs failures instead of throwing, and it warns when either argument is null.
 */
package com.tencent.qqmusiccar.v2.activity.player

import android.view.View
import android.view.ViewTreeObserver
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * @desc 请慎重使用 ViewTreeObserverHelper。addOnGlobalLayoutListener的Listener回调超级频繁。
 */
object ViewTreeObserverHelper {

    /**
     * 如果 view 没有添加到屏幕，等待添加再监听
     */
    fun addOnGlobalLayoutListener(
        view: View?,
        listener: ViewTreeObserver.OnGlobalLayoutListener?,

    ) {

        if (view == null || listener == null) return

        // Removing first keeps a repeated call from putting the same listener twice on one
        // observer.
        removeOnGlobalLayoutListener(view, listener)

        if (view.isAttachedToWindow) {
            view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        // The listener is re-added on each attach so it stays on whatever observer the attached
        // view then has.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                removeOnGlobalLayoutListener(view, listener)
                view.viewTreeObserver.addOnGlobalLayoutListener(listener)
            }

            override fun onViewDetachedFromWindow(view: View) {
                removeOnGlobalLayoutListener(view, listener)
            }
        })
    }

    fun removeOnGlobalLayoutListener(
        view: View?,
        listener: ViewTreeObserver.OnGlobalLayoutListener?,

    ) {

        if (view != null && listener != null) {
            // A removal error, such as from an observer that is no longer alive, is logged and
            // swallowed.
            try {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            } catch (e: Exception) {
                MLog.e("ViewTreeObserverHelper", e)
            }
            return
        }
        MLog.w("ViewTreeObserverHelper", "removeOnGlobalLayoutListener view or listener is null")

    }
}
