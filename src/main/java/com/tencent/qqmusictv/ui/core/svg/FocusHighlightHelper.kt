/*
 * Scales a TV item view up while it has focus and back to normal size when it loses it. Each
 * highlight object maps its zoom index to a scale and gets the view's animator from a shared
 * WeakHashMap, creating one if none exists. The animator moves a focus level between 0 and 1 over
 * 150 ms, with a TimeAnimator and an accelerate-decelerate curve, and sets the view's scale from
 * that level.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.animation.TimeAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Zooms a view up while it has focus (and back down when it loses it), the focus highlight of a
 * TV item view.
 */
object FocusHighlightHelper {
    const val ZOOM_FACTOR_NONE = 0
    const val ZOOM_FACTOR_SMALL = 1
    const val ZOOM_FACTOR_MEDIUM = 2
    const val ZOOM_FACTOR_LARGE = 3
    const val ZOOM_FACTOR_XSMALL = 4
    const val ZOOM_FACTOR_XLARGE = 5

    private const val DURATION_MS = 150

    /** One animator per view, so repeated highlight objects for a view share its state. */
    private val animators = WeakHashMap<View, FocusAnimator>()

    /**
     * Any other index, ZOOM_FACTOR_NONE included, gives 1, so the view does not grow.
     */
    private fun scaleOf(zoomIndex: Int): Float = when (zoomIndex) {
        ZOOM_FACTOR_SMALL -> 1.10f
        ZOOM_FACTOR_MEDIUM -> 1.14f
        ZOOM_FACTOR_LARGE -> 1.18f
        ZOOM_FACTOR_XSMALL -> 1.06f
        ZOOM_FACTOR_XLARGE -> 1.2f
        else -> 1f
    }

    class BrowseItemFocusHighlight(private val zoomIndex: Int, private val useDimmer: Boolean) {
        init {
            require(zoomIndex in ZOOM_FACTOR_NONE..ZOOM_FACTOR_XLARGE) { "Unhandled zoom index" }
        }

        /**
         * getOrPut keeps an existing animator, so a view keeps the scale of whichever zoom index
         * first created its animator.
         */
        private fun getOrCreateAnimator(view: View): FocusAnimator =
            animators.getOrPut(view) { FocusAnimator(view, scaleOf(zoomIndex), DURATION_MS) }

        fun onItemFocused(view: View, hasFocus: Boolean) {
            view.isSelected = hasFocus
            getOrCreateAnimator(view).animateFocus(hasFocus, false)
        }

        /** Puts the view at its unfocused size at once. */
        fun onInitializeView(view: View) {
            getOrCreateAnimator(view).animateFocus(false, true)
        }
    }

    private class FocusAnimator(view: View, scale: Float, private val duration: Int) :
        TimeAnimator.TimeListener {
        private val viewRef = WeakReference(view)
        private val scaleDiff = scale - 1f
        private val animator = TimeAnimator()
        private val interpolator = AccelerateDecelerateInterpolator()
        private var focusLevel = 0f
        private var focusLevelStart = 0f
        private var focusLevelDelta = 0f

        init {
            animator.setTimeListener(this)
        }

        fun animateFocus(select: Boolean, immediate: Boolean) {
            // Ending a running animation leaves focusLevel where it stopped, so the next animation
            // starts from there rather than from 0 or 1.
            animator.end()
            val end = if (select) 1f else 0f
            if (immediate) {
                setFocusLevel(end)
            } else if (focusLevel != end) {
                focusLevelStart = focusLevel
                focusLevelDelta = end - focusLevelStart
                animator.start()
            }
        }

        private fun setFocusLevel(level: Float) {
            focusLevel = level
            // Once the view is collected, only the level is stored.
            val view = viewRef.get() ?: return
            // For example, a 1.14 scale at level 0.5 gives 1.07.
            val scale = 1f + scaleDiff * level
            view.scaleX = scale
            view.scaleY = scale
        }

        override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
            // At 75 ms the fraction is 0.5, which this curve leaves at 0.5. From 150 ms on, the
            // animator ends and the level lands exactly on its target.
            val fraction = if (totalTime >= duration) {
                animator.end()
                1f
            } else {
                totalTime / duration.toFloat()
            }
            setFocusLevel(focusLevelStart + interpolator.getInterpolation(fraction) * focusLevelDelta)
        }
    }
}
