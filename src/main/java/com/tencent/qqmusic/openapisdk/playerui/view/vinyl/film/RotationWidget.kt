/*
 * Spins the view returned by getWidgetView one full turn every 7 seconds, linearly and without
 * end, following the play state and the style. Play-state changes wait 100ms, with newer changes
 * replacing older ones, and then start, resume or pause one shared animator. A new style id waits
 * for the view's next layout, then rebuilds the animator with its pivot at the view's center. The
 * base getWidgetView returns null, so a subclass must override it for anything to rotate.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Des: 黑胶旋转的widget
 */

open class RotationWidget(private val viewModel: PlayerViewModel) : ViewWidget() {
    private var animator: ObjectAnimator? = null
    private var style: PlayerStyle? = null
    private var refreshJob: Job? = null

    /**
     * Creates the animator lazily and returns null while there is no view, so callers skip that
     * run.
     */
    private fun getOrCreateAnimator(): ObjectAnimator? {
        if (animator == null) {
            val view = getWidgetView() ?: return null
            animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                // 360 degrees in 7000ms is about 51 degrees per second.
                duration = 7000
            }
        }
        return animator
    }

    private fun updateRotation(state: Int) {
        // Cancelling the pending job means several changes within 100ms act only once. The choice
        // is made from viewModel.isPlaying() when the job runs.
        refreshJob?.cancel()
        refreshJob = AppScope.launchUI {
            delay(100)
            val animator = getOrCreateAnimator() ?: return@launchUI
            // isRunning stays true while paused, so isPaused must be checked to resume instead of
            // restarting from 0.
            if (viewModel.isPlaying() && (!animator.isRunning || animator.isPaused)) {
                // 如果动画已经暂停，恢复动画
                if (animator.isPaused) {
                    animator.resume()
                } else {
                    // 动画没有运行，开始新动画
                    animator.start()
                }
            } else if (!viewModel.isPlaying() && animator.isRunning) {
                // 暂停动画
                animator.pause()
            }
        }
    }

    private fun restartAnimator() {
        animator?.cancel()
        // The null animator forces getOrCreateAnimator to build a fresh one. post defers the start
        // until after layout, so the width and height are set.
        animator = null
        getWidgetView()?.post {
            applyPivotAndStart()
        }
    }

    private fun applyPivotAndStart() {
        val view = getWidgetView()
        if (view != null) {
            // A 664px-wide view gets pivotX 332, so it spins about its center.
            view.pivotX = view.width / 2f
            view.pivotY = view.height / 2f
        }
        // When not playing, the next play-state update creates and starts the animator instead.
        if (viewModel.isPlaying()) {
            getOrCreateAnimator()?.start()
        }
    }

    /**
     * 给有旋转需求的widget实现
     */
    open fun getWidgetView(): View? {
        return null
    }

    override fun onBind() {
        viewModel.getPlayStateLiveData().observe(this) {
            updateRotation(it)
        }
        viewModel.getStyleLiveData().observe(this) {
            // 样式变化时，等视图重新布局后再重建旋转动画
            if (style == null || it.id != style?.id) {
                getWidgetView()?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself, so it fires once per style change.
                        view?.removeOnLayoutChangeListener(this)
                        restartAnimator()
                    }
                })
            }
            style = it
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Cancelling the job stops a delayed update from recreating the animator after unbind.
        refreshJob?.cancel()
        animator?.cancel()
        animator = null
    }
}
