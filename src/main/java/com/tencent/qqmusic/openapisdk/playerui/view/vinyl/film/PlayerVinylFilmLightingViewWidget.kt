/*
 * Adds a square texture layer over the vinyl and swings its rotation with an endless animator
 * while playback runs. onBind adds and constrains the view once and loads "lp_texture" on each
 * style emission. Each play-state emission starts, resumes or pauses the animator. onUnbind
 * cancels the animator before it removes the view.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.util.RandomSwingEvaluator
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView

class PlayerVinylFilmLightingViewWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup
) : ViewWidget() {

    /**
     * The generated id is what the ConstraintSet calls below use to find this view.
     */
    private val imageView: AppCompatImageView = TAppCompatImageView(container.context).apply {
        id = View.generateViewId()
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Animates the view's rotation property between -1.2 and 2.0 through RandomSwingEvaluator. A
     * repeatCount of -1 is ValueAnimator.INFINITE, so each 600 ms cycle repeats until the animator
     * is paused or cancelled.
     */
    val animator: ObjectAnimator = ObjectAnimator.ofObject(imageView, "rotation",
        RandomSwingEvaluator(0.0f), -1.2f, 2.0f).apply {
        repeatCount = -1
        interpolator = LinearInterpolator()
        duration = 600L
    }

    override fun onBind() {
        // 绑定图层
        container.addView(imageView)
        applyConstraints()

        viewModel.getStyleLiveData().observe(this) {
            it.styleConfig?.files?.get("lp_texture")?.absolutePath?.let { url ->
                ImageLoader.loadImage(imageView, url, null)
            }
        }

        // 跟随播放状态启动、恢复或暂停动画
        viewModel.getPlayStateLiveData().observe(this) {
            // Acts only when the animator's state differs from playback. While playing, a paused
            // animator is resumed from where it stopped and an idle one is started. When not
            // playing, a running one is paused rather than cancelled.
            if (viewModel.isPlaying() && (!animator.isRunning || animator.isPaused)) {
                if (animator.isPaused) {
                    animator.resume()
                } else {
                    animator.start()
                }
            } else if (!viewModel.isPlaying() && animator.isRunning) {
                animator.pause()
            }
        }
    }

    private fun applyConstraints() {
        // The container must be a ConstraintLayout, or this cast throws.
        val parent = container as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(parent)

        constraintSet.constrainWidth(imageView.id, 0)
        constraintSet.constrainHeight(imageView.id, 0)
        // The width is 98.05% of the parent's, and the 1:1 ratio derives the height from that
        // width.
        constraintSet.constrainPercentWidth(imageView.id, 0.9805f)
        constraintSet.setDimensionRatio(imageView.id, "H,1:1")
        // Pinning to the parent on all sides centres the square.
        constraintSet.connect(imageView.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        constraintSet.connect(imageView.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        constraintSet.connect(imageView.id, ConstraintSet.START, 0, ConstraintSet.START)
        constraintSet.connect(imageView.id, ConstraintSet.END, 0, ConstraintSet.END)
        constraintSet.applyTo(parent)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Cancelling first stops the infinite animator from driving rotation on a view that is
        // being detached.
        animator.cancel()

        container.removeView(imageView)
    }
}
