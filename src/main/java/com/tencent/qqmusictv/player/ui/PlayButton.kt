/*
 * Draws a play icon, a pause icon or a looping 23-frame loading animation, chosen by the integer
 * `state`. Each assignment to `state` runs `updateForState`, which swaps `svgSrc`. State 2 starts
 * a `ValueAnimator`, and its update listener maps the animated integer to a frame resource.
 * Attaching to a window re-applies the current state, and detaching stops the animator.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.animation.LinearInterpolator
import com.nineoldandroids.animation.ValueAnimator
import com.tencent.qqmusictv.ui.core.svg.SVGView

class PlayButton(context: Context, attrs: AttributeSet) : SVGView(context, attrs) {

    companion object {
        val loadingInterpolator = LinearInterpolator()

        private val loadingFrameIds = listOf(
            R.xml.loading_01, R.xml.loading_02, R.xml.loading_03, R.xml.loading_04, R.xml.loading_05, R.xml.loading_06, R.xml.loading_07,
            R.xml.loading_08, R.xml.loading_09, R.xml.loading_10, R.xml.loading_11, R.xml.loading_12, R.xml.loading_13, R.xml.loading_14,
            R.xml.loading_15, R.xml.loading_16, R.xml.loading_17, R.xml.loading_18, R.xml.loading_19, R.xml.loading_20, R.xml.loading_21,
            R.xml.loading_22, R.xml.loading_23
        )
        private val playIconRes = R.xml.play
        private val pauseIconRes = R.xml.pause
    }

    // buffering animate related
    private var animator: ValueAnimator? = null
    private val loadingListener = ValueAnimator.AnimatorUpdateListener { animator ->
        if (animator != null) {
            // The animated value runs from 0 to 22, and the modulo keeps the index inside the
            // list; for example, value 22 picks `loading_23`.
            val resId = loadingFrameIds[(animator.animatedValue as Int) % loadingFrameIds.size]
            svgSrc = resId
        }
    }

    /**
     * 0 shows play, 1 shows pause and 2 shows loading; any other value leaves the image and
     * animator unchanged. Assigning 2 again restarts the animation from its first frame.
     */
    var state: Int = 0
        set(value) {
            field = value
            updateForState()
        }

    init {
        isClickable = true
        autoZoom = true
    }

    /**
     * Makes one linear pass over all frames per second (about 43 ms per frame) and repeats until
     * cancelled.
     */
    private fun createLoadingAnimator() = ValueAnimator.ofInt(0, loadingFrameIds.size - 1).apply {
        repeatCount = ValueAnimator.INFINITE
        duration = 1000
        interpolator = loadingInterpolator
    }

    private fun startLoading() {
        svgSrc = loadingFrameIds[0]
        // Cancelling any earlier animator keeps two animators from writing frames at once.
        animator?.cancel()
        animator = createLoadingAnimator().apply {
            addUpdateListener(loadingListener)
            start()
        }
    }

    private fun stopLoading() {
        animator?.apply {
            // With its listeners removed, the old animator can no longer overwrite the play or
            // pause icon set after this call.
            removeAllUpdateListeners()
            cancel()
        }
        animator = null
    }

    fun updateForState() {
        when(state) {
            0 -> {
                stopLoading()
                svgSrc = playIconRes
            }
            1 -> {
                stopLoading()
                svgSrc = pauseIconRes
            }
            2 -> startLoading()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.i("PlayerAnimView", "start animation")
        // Restarts the loading animation that `onDetachedFromWindow` stopped, if the state is
        // still 2.
        updateForState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.i("PlayerAnimView", "stop animation")
        stopLoading()
    }
}
