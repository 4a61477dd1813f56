/*
 * Drives the song-change transition between two vinyl views: the outgoing disk slides sideways and
 * fades while the incoming one scales from 0.95 to full size over 400 ms, and the arm holder is
 * notified at start and end. The secondary constructor fills the lateinit fields. With the no-arg
 * constructor they must be assigned before a switch starts, or reading them throws. Playback is
 * changed right after the animation starts, not when it finishes.
 */
package com.tencent.qqmusiccar.v2.activity.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.tencent.qqmusiccar.v2.view.VinylView
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 切歌动画控制类
 *
 * */
class PlayerSwitchSongAnimHolder() {

    constructor(
        oldVinylView: VinylView,
        newVinylView: VinylView,
        armAnimHolder: PlayerDiskSwipingArmAnimHolder,
    ) : this() {
        this.oldVinylView = oldVinylView
        this.newVinylView = newVinylView
        this.armAnimHolder = armAnimHolder
        this.tag = "PlayerSwitchSongAnimHolder"
    }

    /**
     * Kept so that a new switch can cancel one still running.
     */
    private var switchAnimator: AnimatorSet? = null

    /**
     * Plays the next song: the outgoing disk slides out to the left while the new one grows in
     * from 95 %, with the arm lifted meanwhile.
     */
    fun playNextAnim() {
        startSwitch(-1f)
        MusicPlayerHelper.getInstance().playNext(0)
    }

    /** Plays the previous song; the outgoing disk slides out to the right. */
    fun playPrevAnim() {
        startSwitch(1f)
        MusicPlayerHelper.getInstance().playPrevious(0)
    }

    private fun startSwitch(direction: Float) {
        // Android's cancel also fires onAnimationEnd, so the previous run's cleanup (old disk
        // hidden, arm end callback) happens before the new start callback below.
        switchAnimator?.cancel()
        armAnimHolder.onSwitchSongAnimStart()
        val old = oldVinylView
        val new = newVinylView
        // The last end listener left the old disk GONE, so it is shown and reset to match the
        // animators' start values, which avoids a visible jump.
        old.visibility = View.VISIBLE
        old.translationX = 0f
        old.alpha = 1f
        new.scaleX = 0.95f
        new.scaleY = 0.95f
        // For example, next with an old width of 800 gives -800. If the old view is not laid out
        // (width 0), the new view's width is used. If both are 0, the disk only fades.
        val distance = direction * (old.width.takeIf { it > 0 } ?: new.width).toFloat()
        switchAnimator = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(old, View.TRANSLATION_X, 0f, distance),
                ObjectAnimator.ofFloat(old, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(new, View.SCALE_X, 0.95f, 1f),
                ObjectAnimator.ofFloat(new, View.SCALE_Y, 0.95f, 1f),
            )
            duration = 400L
            addListener(object : AnimatorListenerAdapter() {
                // Restores both views to rest so that the next switch starts from a known state.
                override fun onAnimationEnd(animation: Animator) {
                    old.visibility = View.GONE
                    old.translationX = 0f
                    old.alpha = 1f
                    new.scaleX = 1f
                    new.scaleY = 1f
                    armAnimHolder.onSwitchSongAnimEnd()
                }
            })
            start()
        }
    }

    lateinit var oldVinylView: VinylView
    lateinit var newVinylView: VinylView
    lateinit var armAnimHolder: PlayerDiskSwipingArmAnimHolder
    lateinit var tag: String
}
