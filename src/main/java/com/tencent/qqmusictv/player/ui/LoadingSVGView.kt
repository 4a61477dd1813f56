/*
 * Animates a loading indicator by cycling this SVG view's source through 23 XML frames. start()
 * shows the first frame and builds an endlessly repeating integer animator over the frame indices,
 * whose update listener swaps the source on each tick. stop() cancels and drops the animator, and
 * detaching from the window calls stop().
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import com.nineoldandroids.animation.ValueAnimator
import com.tencent.qqmusictv.ui.core.svg.SVGView

class LoadingSVGView(context: Context, attrs: AttributeSet) : SVGView(context, attrs) {

    companion object {
        private val loadingFrames = listOf(
            R.xml.loading_01, R.xml.loading_02, R.xml.loading_03, R.xml.loading_04,
            R.xml.loading_05, R.xml.loading_06, R.xml.loading_07, R.xml.loading_08,
            R.xml.loading_09, R.xml.loading_10, R.xml.loading_11, R.xml.loading_12,
            R.xml.loading_13, R.xml.loading_14, R.xml.loading_15, R.xml.loading_16,
            R.xml.loading_17, R.xml.loading_18, R.xml.loading_19, R.xml.loading_20,
            R.xml.loading_21, R.xml.loading_22, R.xml.loading_23
        )
    }

    private var animator: ValueAnimator? = null

    // Maps the animated frame index onto the matching SVG frame resource
    private val loadingListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator?) {
            animator?.let {
                // The cast holds because createAnimator builds the animator with ofInt.
                val progress = animator.animatedValue as Int
                // The animated values run 0 to 22 and the list has 23 entries, so the modulo only
                // guards the index: 22 % 23 stays 22.
                svgSrc = loadingFrames[progress % loadingFrames.size]
            }
        }
    }

    private fun createAnimator(): ValueAnimator {
        // Sweeps 0..22 in 1000 ms, about 23 frames per second, and repeats without end.
        return ValueAnimator.ofInt(0, loadingFrames.size - 1).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = (1000).toLong()
            interpolator = PlayButton.loadingInterpolator
        }
    }

    fun stop() {
        animator?.cancel()
        animator?.end()
        // Clearing the field lets a later start() build a fresh animator.
        animator = null
    }

    fun start() {
        svgSrc = loadingFrames[0]
        // Ends any earlier animator before it is replaced, so only the new one keeps updating the
        // frame.
        animator?.end()
        animator = createAnimator().apply {
            addUpdateListener(loadingListener)
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }
}
