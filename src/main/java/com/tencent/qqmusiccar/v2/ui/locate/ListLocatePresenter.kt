/*
 * Shows, fades and handles clicks on a locate button that jumps a RecyclerView to a position
 * supplied by a LocateFuncProvider. The constructor finds the button by the provider's view id
 * and, for a missing or linear layout manager, listens to scroll state: dragging shows the button,
 * and going idle shows it and schedules a five-second fade-out. A click launches a coroutine in
 * the lifecycle scope that asks the provider for a position and type, waits until the list is
 * idle, jumps with LinearLayoutManager.scrollToPositionWithOffset and shows a toast. The animators
 * and jobs kept in fields let a show cancel a pending hide. The companion's static locate retries
 * through post until the list is idle.
 */
package com.tencent.qqmusiccar.v2.ui.locate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ListLocatePresenter(
    rootView: View,
    private val recyclerView: RecyclerView,
    private val provider: LocateFuncProvider?,
    private val lifecycleScope: LifecycleCoroutineScope
) {

    /**
     * Stays null when provider is null or the id is not found under rootView, and every button
     * method then returns early.
     */
    private var locateButton: AppCompatImageView? = null
    /**
     * Holds the latest click's coroutine so a second click cancels the first before starting its
     * own.
     */
    private var locateJob: Job? = null
    private var autoFadeJob: Job? = null
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null

    init {
        if (provider != null) {
            locateButton = rootView.findViewById(provider.getLocateViewId())
        }
        locateButton?.setOnClickListener(this::handleLocateButtonClick)
        locateButton?.setRoundRectRipple()?.setIconScaleEffect()

        // Only a null or linear layout manager gets the show and fade listener, which matches
        // locateAtPosition throwing for other managers.
        if (recyclerView.layoutManager == null || recyclerView.layoutManager is LinearLayoutManager) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            showLocateButton()
                            autoFadeOutLocateButton()
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            showLocateButton()
                        }
                    }
                }
            })
        }
    }

    private fun handleLocateButtonClick(view: View) {
        val provider = provider ?: return
        locateJob?.cancel()
        locateJob = lifecycleScope.launch {
            // A null position ends the job with no scroll and no toast; the locate type is later
            // used as the pixel offset of the item from the list's top.
            val position = provider.getLocatePosition() ?: return@launch
            locateAtPosition(position = position, provider.getLocateType())
        }
    }

    /**
     * Does nothing while the button is hidden. Cancelling the old job first means the five seconds
     * count from the latest idle event.
     */
    private fun autoFadeOutLocateButton() {
        val locateButton = locateButton ?: return
        if (locateButton.isVisible) {
            autoFadeJob?.cancel()
            autoFadeJob = lifecycleScope.launch {
                delay(5_000L)
                hideLocateButton()
            }
        }

    }

    /**
     * Added by scrollToPositionAndToast and removed on the first idle state. The remove-then-add
     * there keeps it registered at most once.
     */
    private val scrollStateObserver = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // 移除监听
                    recyclerView.removeOnScrollListener(this)
                }
            }
        }
    }

    /**
     * Cancelling the hide and the pending fade comes before the guards, so a drag always stops a
     * fade-out even when locating is disabled. Example: a hide cancelled at alpha 0.4 leaves the
     * button visible, and the show animates 0.4 to 1 over 500 ms.
     */
    private fun showLocateButton() {
        val locateButton = locateButton ?: return
        if (hideAnimator?.isStarted == true) {
            hideAnimator?.cancel()
        }
        // isCancelled is false for both an active and a finished job, and cancelling a finished
        // job does nothing.
        if (autoFadeJob?.isCancelled == false) {
            autoFadeJob?.cancel()
        }
        if (showAnimator?.isStarted == true) {
            return
        }
        if (provider?.isLocateEnabled() == false) {
            return
        }
        if (locateButton.isVisible && locateButton.alpha == 1f) {
            return
        }
        locateButton.isVisible = true
        // On the car platform the button appears at its current alpha without any fade.
        if (FeatureUtils.isCarPlatform()) {
            return
        }
        val animator = ObjectAnimator.ofFloat(locateButton, "alpha", locateButton.alpha, 1f).apply {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}

                override fun onAnimationEnd(p0: Animator) {
                    showAnimator = null
                }

                override fun onAnimationCancel(p0: Animator) {
                    showAnimator = null
                }

                override fun onAnimationRepeat(p0: Animator) {}

            })
        }
        animator.start()
        showAnimator = animator
    }

    /**
     * A cancelled hide leaves the button visible at the alpha it reached; only a finished hide
     * sets it invisible.
     */
    private fun hideLocateButton() {
        val locateButton = locateButton ?: return
        if (hideAnimator?.isStarted == true) {
            return
        }
        if (locateButton.isVisible) {
            // On the car platform the button disappears at once, with no animator to cancel.
            if (FeatureUtils.isCarPlatform()) {
                locateButton.isVisible = false
                return
            }
            val animator =
                ObjectAnimator.ofFloat(locateButton, "alpha", locateButton.alpha, 0f).apply {
                    duration = 500
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            locateButton.isVisible = false
                            hideAnimator = null
                            // Clearing the job lets showLocateButton's isCancelled check skip it.
                            autoFadeJob = null
                        }

                        override fun onAnimationCancel(p0: Animator) {
                            hideAnimator = null
                            autoFadeJob = null
                        }

                        override fun onAnimationRepeat(p0: Animator) {}

                    })
                }
            animator.start()
            hideAnimator = animator
        }
    }

    /**
     * Smooth scroller that puts the target item's start edge at the list's start edge on both
     * axes.
     */
    private class ListScroller : LinearSmoothScroller(null) {
        private lateinit var recyclerView: RecyclerView
        private var pendingOffset: Int = 0

        private fun scrollByOffset(offset: Int) {
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // The offset is negated before scrollBy, and the call is re-posted until the list
                // is idle.
                recyclerView.scrollBy(0, offset * -1)
            } else {
                recyclerView.post { scrollByOffset(offset) }
            }
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun onStop() {
            // Apply the pending offset once the smooth scroll has stopped
            super.onStop()
            if (pendingOffset != 0) {
                scrollByOffset(pendingOffset)
            }
        }
    }

    /**
     * Disabling hides the button at once without cancelling the animators or the fade job. A later
     * fade finds the button hidden and does nothing. Enabling schedules the fade only if the show
     * made the button visible.
     */
    fun updateLocateButton(enabled: Boolean) {
        if (enabled) {
            showLocateButton()
            autoFadeOutLocateButton()
        } else {
            locateButton?.isVisible = false
        }
    }

    companion object {
        @JvmStatic
        fun locate(
            position: Int,
            recyclerView: RecyclerView,
            offset: Int = 0,
        ) {
            // Each retry is posted to the view's message queue, so the jump waits until any drag
            // or fling has ended. With the default offset 0 the item lands at the top edge.
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.post { locate(position, recyclerView, offset) }
            } else {
                scrollWithOffset(position, recyclerView, offset)
            }
        }

        @JvmStatic
        private fun scrollWithOffset(
            position: Int,
            recyclerView: RecyclerView,
            offset: Int
        ) {
            // Unlike locateAtPosition, a non-linear manager here is ignored without an error.
            val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager)
            layoutManager?.scrollToPositionWithOffset(position, offset)
        }

    }

    private fun locateAtPosition(position: Int, locateType: Int) {
        if (recyclerView.layoutManager == null) {
            return
        }
        // Negative positions, such as -1, are ignored with no toast.
        if (position < 0) {
            return
        }

        if (recyclerView.layoutManager != null && recyclerView.layoutManager !is LinearLayoutManager) {
            throw RuntimeException("[locateAtPosition] Unsupported RecyclerView LayoutManager!!")
        }
        val scrollState = recyclerView.scrollState
        MLog.i(
            "ListLocatePresenter",
            "[locateAtPosition] scrollState: $scrollState, position: $position"
        )
        // Jumping during a fling would be overridden by the ongoing scroll, so a one-shot listener
        // delays the jump to the next idle state.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // 移除监听
                            recyclerView.removeOnScrollListener(this)
                            scrollToPositionAndToast(
                                position,
                                locateType,
                                recyclerView.layoutManager as LinearLayoutManager
                            )
                        }
                    }
                }
            })
        } else {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            scrollToPositionAndToast(position, locateType, linearLayoutManager)
        }
    }

    private fun scrollToPositionAndToast(
        position: Int,
        locateType: Int,
        linearLayoutManager: LinearLayoutManager
    ) {
        // The visible range is read before the jump. Example: with items 3 to 10 fully visible,
        // position 7 schedules the fade here and position 20 does not. With nothing fully visible
        // both values are -1 and no non-negative position matches.
        val first = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        val last = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        recyclerView.removeOnScrollListener(scrollStateObserver)
        recyclerView.addOnScrollListener(scrollStateObserver)
        linearLayoutManager.scrollToPositionWithOffset(position, locateType)
        // The toast is shown after the jump is requested whether or not the target was already on
        // screen.
        ToastBuilder.showShortKeyTextArgs("LOCATE_SONG_SUC")
        if (first <= position && position <= last) {
            autoFadeOutLocateButton()
        }
    }
}
