/*
 * Draws a turntable tonearm over a vinyl player view and keeps its angle in step with playback.
 * onBind subscribes to three streams: style config sets the angles, layout and pivot; play state
 * swings the arm in or out; play time moves it along its sweep. The arm image sits inside an inner
 * ConstraintLayout, and that inner layout rotates as a whole. A separate endless animator adds a
 * tiny jitter to the image alone. switchOn is the wanted state and rotationEnabled says the arm
 * has settled in; every animator callback reconciles the two.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Space
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.VinylLayoutConfigInfo
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.util.CubicBezierInterpolator
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.util.RandomSwingEvaluator
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.qplayer.baselib.lifecycle.AppLifeCycleManager
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.math.abs

class PlayerVinylSwingArmWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup
) : ViewWidget() {

    private val logTag = "PlayerVinylSwingArmWidget"

    /**
     * Inner box that rotates as a whole; clipping is off so the rotated image is not cut at its
     * bounds.
     */
    private val layout = ConstraintLayout(container.context).apply {
        id = View.generateViewId()
        clipChildren = false
        clipToPadding = false
    }
    /**
     * Square helper view whose position sets where the arm box's bottom edge lands in the
     * container.
     */
    private val spacer = Space(container.context).apply {
        id = View.generateViewId()
    }

    private val armImage = TAppCompatImageView(container.context).apply {
        id = View.generateViewId()
    }

    private val armAnchorGuideline = Guideline(container.context).apply {
        id = View.generateViewId()
    }

    private val armEndGuideline = Guideline(container.context).apply {
        id = View.generateViewId()
    }

    private var switchOn = false
    /**
     * Playback fraction, normally 0 to 1, used by getTargetRotation; it is not clamped.
     */
    private var armProgress = 0f

    private val duration = 1000L
    /**
     * Pending debounced switch from setSwitchOn; each new call cancels the previous one.
     */
    private var switchJob: Job? = null
    private var rotationAnimator: ValueAnimator? = null
    /**
     * True only after a show animation ended at the shown angle; gates syncArmRotationNow and the
     * swing.
     */
    private var rotationEnabled = false

    // 旋转中心百分比
    private var pivotYFraction = 0.22610015f
    private var pivotXFraction = 475f / 825f

    // 唱臂自由界面角度
    private var armStartAngle = 12f
    private var armSweepAngle = 12f

    // 唱臂满速状态角度
    private val fullSwingAngle = 11f
    /**
     * Angle for the current progress; with start 12, sweep 12 and progress 0.5 this gives 12 + 0.5
     * * 12 = 18 degrees.
     */
    private fun getTargetRotation(): Float {
        return armStartAngle + armProgress * armSweepAngle
    }

    /**
     * Rotates only armImage between -0.3 and 0.3 degrees. It stacks on the inner layout's
     * rotation. It is built lazily on first use from the listener or lifecycle callbacks.
     */
    private val swingAnimator by lazy {
        createArmRotationAnimator().apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            this.duration = 800L
        }
    }

    private fun createArmRotationAnimator(): ObjectAnimator {
        return ObjectAnimator.ofObject(
            armImage,
            "rotation",
            RandomSwingEvaluator(0f),
            -0.3f,
            0.3f
        )
    }

    /**
     * The views are attached with no constraints yet; applyLayoutConfig must run before they get a
     * proper position or size.
     */
    init {
        container.addView(spacer)
        container.addView(layout)
        layout.addView(armImage)
        layout.bringToFront()
    }

    /**
     * Does nothing when the style has no "arm" file, leaving the current image in place.
     */
    private fun loadArmImage() {
        val config = viewModel.getStyleLiveData().value
        val armLocalPath = config?.styleConfig?.files?.get("arm")?.absolutePath
        armLocalPath?.let { ImageLoader.loadImage(armImage, it, null) }
    }

    /**
     * Turns the arm's box into fractions of the container by dividing by 1125 horizontally and
     * 1095 vertically. For example, x = 821 and w = 286 give an anchor at 0.73, a width of about
     * 0.254 and an end at 1107 / 1125 ≈ 0.984. A null config uses the hard-coded fallbacks. The
     * container must be a ConstraintLayout, or the cast fails.
     */
    private fun applyLayoutConfig(config: VinylLayoutConfigInfo?) {
        val arm = config?.arm
        val floatText =
            if (arm != null) "H,${arm.w}:${arm.h}" else "H,1:4"
        val armWidthWeight =
            if (arm != null) arm.w.toFloat() / 1125f else 0.254f
        val armXPercent =
            if (arm != null) arm.x.toFloat() / 1125f else 0.73f
        val armEndPercent =
            if (arm != null) (arm.x + arm.w).toFloat() / 1125f else 0.985f
        // Width of the square spacer as a fraction of the container; for y = 100 and h = 895 this
        // is (1095 - 100 - 895) / 1095 ≈ 0.091.
        val pivotPercent =
            if (arm != null) (1095f - arm.y - arm.h) / 1095f else 0.092f

        // 应用到外层容器
        (container as ConstraintLayout).let {
            val set = ConstraintSet().apply {
                clone(it)

                // 设置spacer尺寸和约束
                constrainWidth(spacer.id, 0)
                constrainHeight(spacer.id, 0)
                setDimensionRatio(spacer.id, "H,1:1")

                // 设置spacer的约束
                connect(spacer.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(spacer.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(spacer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(spacer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

                // A bias of 1 pushes the spacer to the right edge. With a config the spacer also
                // sits on the bottom; the fallback lifts it slightly via 0.93.
                setHorizontalBias(spacer.id, 1f)
                constrainPercentWidth(spacer.id, pivotPercent)
                if (arm == null) {
                    setVerticalBias(spacer.id, 0.93f)
                } else {
                    setVerticalBias(spacer.id, 1f)
                }

                // 设置锚点和终点guideline
                constrainWidth(armAnchorGuideline.id, ConstraintSet.WRAP_CONTENT)
                constrainHeight(armAnchorGuideline.id, ConstraintSet.WRAP_CONTENT)
                create(armAnchorGuideline.id, ConstraintSet.VERTICAL_GUIDELINE)

                constrainWidth(armEndGuideline.id, ConstraintSet.WRAP_CONTENT)
                constrainHeight(armEndGuideline.id, ConstraintSet.WRAP_CONTENT)
                create(armEndGuideline.id, ConstraintSet.VERTICAL_GUIDELINE)

                setGuidelinePercent(armEndGuideline.id, armEndPercent)
                setGuidelinePercent(armAnchorGuideline.id, armXPercent)

                // 设置唱臂视图
                constrainWidth(layout.id, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(layout.id, ConstraintSet.MATCH_CONSTRAINT)
                // The ratio string fixes the box's height from its width, for example "H,286:895";
                // the fallback is 1:4.
                setDimensionRatio(layout.id, floatText)
                connect(layout.id, ConstraintSet.START, armAnchorGuideline.id, ConstraintSet.START)
                connect(layout.id, ConstraintSet.END, armEndGuideline.id, ConstraintSet.END)
                constrainPercentWidth(layout.id, armWidthWeight)

                // 根据arm是否为null设置视图位置
                if (arm == null) {
                    connect(layout.id, ConstraintSet.BOTTOM, spacer.id, ConstraintSet.BOTTOM)
                } else {
                    connect(layout.id, ConstraintSet.BOTTOM, spacer.id, ConstraintSet.TOP)
                }
            }
            set.applyTo(it)
        }

        // 应用到内层容器
        layout.let {
            // Stretches the image to fill the inner box, so the image scales with the computed
            // width.
            val innerSet = ConstraintSet().apply {
                clone(it)

                constrainWidth(armImage.id, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(armImage.id, ConstraintSet.MATCH_CONSTRAINT)

                connect(armImage.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP)
                connect(armImage.id, ConstraintSet.END, layout.id, ConstraintSet.END)
                connect(armImage.id, ConstraintSet.START, layout.id, ConstraintSet.START)
                connect(armImage.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM)
            }
            innerSet.applyTo(layout)
        }

        loadArmImage()
    }

    /**
     * Style, play-state and play-time observers are bound to this widget's lifecycle through
     * observe(this).
     */
    override fun onBind() {
        viewModel.getStyleLiveData().observe(
            this
        ) { config ->
            val vinyl = config.styleConfig?.vinyl
            if (vinyl != null) {
                // 角度计算
                armStartAngle = vinyl.armStartAngle
                // The sweep can be negative when the end angle is below the start angle; the arm
                // then moves the other way.
                armSweepAngle = vinyl.armEndAngle - vinyl.armStartAngle

                syncArmRotationNow()
            }

            // Falls back to the default layout unless both arm and arm anchor are configured
            val pivotPosted = config.styleConfig?.vinyl?.vinylLayoutConfig?.let { config ->
                container.post {
                    applyLayoutConfig(config)
                }

                val armAnchor = config.armAnchor
                val arm = config.arm
                if (armAnchor != null && arm != null) {
                    container.post {
                        // Anchor position inside the arm box as fractions; an anchor at (165, 200)
                        // in a 286-wide, 895-tall arm gives about 0.577 and 0.223.
                        val anchorXPercent = (armAnchor.x.toFloat() * 1.0f) / arm.w
                        val anchorYPercent = (armAnchor.y.toFloat() * 1.0f) / arm.h

                        pivotYFraction = anchorYPercent
                        pivotXFraction = anchorXPercent
                        schedulePivotUpdate()
                    }
                } else {
                    null
                }
            }
            if (pivotPosted != null) {
                return@observe
            }
            // Reached when no layout config exists or the anchor is missing.
            MLog.d(logTag, "config is null")
            applyLayoutConfig(null)
        }

        // Only a change of state calls setSwitchOn, so repeated play events do not restart the
        // debounce.
        viewModel.getPlayStateLiveData().observe(this) {
            if (viewModel.isPlaying()) {
                if (!switchOn) {
                    setSwitchOn(true)
                }
            } else {
                if (switchOn) {
                    setSwitchOn(false)
                }
            }
        }

        viewModel.getPlayTimeLiveData().observe(this) {
            // The guard skips updates with no known length, avoiding a division by zero.
            if (it.totalTime > 0) {
                val progress = it.curPlayTime / it.totalTime.toFloat()
                setProgress(progress)
            }
        }
    }

    /**
     * A paused or missing animator counts as idle.
     */
    private fun isRotationAnimating(): Boolean {
        return rotationAnimator?.let {
            it.isRunning && it.isPaused.not()
        } == true
    }

    /**
     * Waits 100 ms so quick play/pause flips collapse into the last one. If the arm is still
     * moving, nothing starts here; the running animation's end callback sees the new switchOn and
     * heads toward it.
     */
    private fun setSwitchOn(switchOn: Boolean) {
        this.switchOn = switchOn
        switchJob?.cancel()
        switchJob = AppScope.launchUI {
            delay(100)
            if (isRotationAnimating().not()) {
                animateArmRotation(switchOn)
            }
        }
    }

    /**
     * Starts from the box's current angle, so a reversal mid-way continues smoothly. Duration
     * scales with distance: 0 to 18 degrees takes 1000 * 18 / 11 ≈ 1636 ms, and no distance gives
     * 0 ms.
     */
    private fun animateArmRotation(show: Boolean) {
        val from: Float = layout.rotation
        val to: Float = if (show) {
            getTargetRotation()
        } else {
            0f
        }
        rotationAnimator?.apply {
            if (isStarted || isRunning) cancel()
        }
        rotationAnimator = ObjectAnimator
            .ofFloat(layout, "rotation", from, to)
            .apply {
                this.duration = (this@PlayerVinylSwingArmWidget.duration * (abs(from - to) / fullSwingAngle)).toLong()
                interpolator = CubicBezierInterpolator(0.4, 0.0, 0.45, 1.0)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                    }

                    // Stops progress syncing and the jitter while the big move runs.
                    override fun onAnimationStart(animation: Animator) {
                        rotationEnabled = false
                        swingAnimator.pause()
                    }

                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        super.onAnimationEnd(animation, isReverse)
                        // The arm counts as engaged only when a show animation ran forward to its
                        // end.
                        rotationEnabled = (show && !isReverse) || (!show && isReverse)

                        // If playback changed during the move, the arm heads to the new target
                        // instead of settling.
                        if (rotationEnabled == switchOn) {
                            if (rotationEnabled) {
                                syncArmRotationNow()
                                // The jitter starts or resumes only while
                                // AppLifeCycleManager.lifecycleState is 2; otherwise it is ended.
                                if (AppLifeCycleManager.lifecycleState.get() == 2) {
                                    if (swingAnimator.isPaused) {
                                        swingAnimator.resume()
                                    } else {
                                        swingAnimator.start()
                                    }
                                } else {
                                    swingAnimator.end()
                                }
                            }
                        } else {
                            animateArmRotation(switchOn)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                // Outside state 2, end() jumps straight to the final angle and runs the end
                // callback at once.
                if (AppLifeCycleManager.lifecycleState.get() == 2) {
                    start()
                } else {
                    end()
                }
            }
    }

    /**
     * Posted so the pivots are computed after layout, once width and height are measured.
     */
    private fun schedulePivotUpdate() {
        layout.post {
            updatePivots()
        }
    }

    private fun updatePivots() {
        // For a 300 px wide box and 475 / 825, the pivot lies at about 172.7 px from the left. The
        // same fractions apply to both the box and the image.
        layout.pivotX = layout.width * pivotXFraction
        layout.pivotY = layout.height * pivotYFraction
        armImage.pivotX = armImage.width * pivotXFraction
        armImage.pivotY = armImage.height * pivotYFraction
    }

    fun setProgress(@FloatRange progress: Float) {
        armProgress = progress
        syncArmRotationNow()
    }

    /**
     * Skips when the arm is not engaged or is mid-move. Gaps over one degree animate, which also
     * pauses the jitter until the end callback. Smaller gaps snap, for example from 15 to 15.6
     * degrees.
     */
    private fun syncArmRotationNow() {
        if (rotationEnabled.not() || isRotationAnimating()) {
            return
        }
        val currentRotation = layout.rotation
        val targetRotation = getTargetRotation()
        val rotationDiff = abs(targetRotation - currentRotation)
        if (rotationDiff > 1f) {
            animateArmRotation(true)
        } else if (rotationDiff > 0f) {
            layout.rotation = targetRotation
        }
    }

    /**
     * The pivots are recomputed in case the size changed while hidden. The jitter resumes only
     * when the arm is engaged, playback is on and the jitter was paused.
     */
    override fun onVisible() {
        super.onVisible()
        schedulePivotUpdate()
        if (rotationEnabled && switchOn && swingAnimator.isPaused) {
            swingAnimator.resume()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        swingAnimator.pause()
    }

    override fun onUnbind() {
        super.onUnbind()
        // Stops any pending debounced switch from starting a new animation after unbind.
        switchJob?.cancel()
        // Listeners go first, since cancel fires onAnimationEnd, which would start the swing again.
        rotationAnimator?.removeAllListeners()
        rotationAnimator?.cancel()
        swingAnimator.cancel()
    }
}
