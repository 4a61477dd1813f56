/*
 * Slides a weakly held view between two stored Y positions while fading it, then reports the end
 * through a callback. configure must run first to store the view, both positions and the optional
 * callbacks. setDuration2 can change the length, and each animate call reads this shared state.
 * Before API 22 the move and fade are applied at once and the callback fires synchronously.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.os.Build
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import java.lang.ref.WeakReference

internal class HealDetailViewAnimator {

    /**
     * Held weakly so the animator does not keep the view alive; once the view is collected,
     * animate does nothing.
     */
    private var viewRef = WeakReference<View>(null)
    private var showY = 0f
    private var hideY = 0f
    private var duration = 500L
    private var endCallback: ((isShow: Boolean) -> Unit)? = null
    private var keepVisibleCheck: (() -> Boolean)? = null

    fun configure(
        view: View?,
        showY: Float,
        hideY: Float,
        keepVisibleCheck: (() -> Boolean)? = null,
        endCallback: ((isShow: Boolean) -> Unit)? = null,
    ) {
        viewRef = WeakReference(view)
        this.showY = showY
        this.hideY = hideY
        this.endCallback = endCallback
        this.keepVisibleCheck = keepVisibleCheck
    }

    fun setDuration2(value: Long) {
        duration = value
    }

    fun animate(isShow: Boolean) {
        val view = viewRef.get() ?: return
        // A GONE or INVISIBLE view is left untouched, and the end callback is not invoked.
        if (view.visibility != View.VISIBLE) return

        val targetY = if (isShow) showY else hideY
        // When hiding, a true result from keepVisibleCheck keeps alpha at 1 so the view only
        // slides to hideY. A missing check counts as false.
        val keepVisible = keepVisibleCheck?.invoke() ?: false
        val targetAlpha = if (isShow || keepVisible) 1f else 0f

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val interpolator: BaseInterpolator =
                if (isShow) DecelerateInterpolator() else AccelerateInterpolator()
            view.animate()
                .y(targetY)
                .alpha(targetAlpha)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .withEndAction { endCallback?.invoke(isShow) }
                .start()
        } else {
            view.y = targetY
            view.alpha = targetAlpha
            endCallback?.invoke(isShow)
        }
    }
}
