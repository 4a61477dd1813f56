package com.tencent.qqmusiccar.v2.activity.player

import android.animation.ObjectAnimator
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusiccar.v2.view.VinylView

/**
 * @desc 滑动摇杆动画
 *
 * Moves the tone arm onto the disk while playing and off it when paused, and spins the disk with
 * it. While a switch-song animation runs the arm stays off the disk; the last play state is
 * applied again when the switch ends.
 */
class PlayerDiskSwipingArmAnimHolder(
    private val armView: AppCompatImageView,
    private val diskView: VinylView,
    private val switchView: AppCompatImageView,
) {

    companion object {
        /** Arm rotation (degrees) resting on the disk, as laid out. */
        private const val ARM_ON_DISK_DEGREE = 0f

        /** Arm rotation (degrees) lifted off the disk. */
        private const val ARM_OFF_DISK_DEGREE = -25f

        private const val ARM_ANIM_DURATION = 300L
    }

    private var armAnimator: ObjectAnimator? = null
    private var isPlaying = false
    private var isSwitching = false

    fun setPlayState(playing: Boolean) {
        isPlaying = playing
        if (isSwitching) {
            return
        }
        rotateArm(if (playing) ARM_ON_DISK_DEGREE else ARM_OFF_DISK_DEGREE)
        if (playing) {
            diskView.startAnimator()
        } else {
            diskView.stopAnimator()
        }
    }

    /** A switch-song animation starts: the arm lifts and the disk stops. */
    fun onSwitchSongAnimStart() {
        isSwitching = true
        diskView.stopAnimator()
        rotateArm(ARM_OFF_DISK_DEGREE)
    }

    /** The switch-song animation is over: the arm and disk follow the play state again. */
    fun onSwitchSongAnimEnd() {
        isSwitching = false
        setPlayState(isPlaying)
    }

    fun release() {
        armAnimator?.cancel()
        armAnimator = null
        diskView.stopAnimator()
    }

    private fun rotateArm(targetDegree: Float) {
        if (armView.rotation == targetDegree && armAnimator?.isRunning != true) {
            return
        }
        armAnimator?.cancel()
        armAnimator = ObjectAnimator.ofFloat(armView, View.ROTATION, armView.rotation, targetDegree).apply {
            duration = ARM_ANIM_DURATION
            start()
        }
    }
}
