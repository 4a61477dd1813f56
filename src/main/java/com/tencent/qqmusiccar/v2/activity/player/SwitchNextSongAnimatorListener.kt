/*
 * Supplies the side effects of the next-song animation through a holder. At start it shrinks the
 * new disk. At end or cancel it hides the old disk, notifies the arm holder and sets the player's
 * next-song animation state to 0. The holder must be assigned before the animator starts.
 */
package com.tencent.qqmusiccar.v2.activity.player

import android.animation.Animator
import android.view.View

import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 切下一首动效监听回调
 *
 * */
class SwitchNextSongAnimatorListener : Animator.AnimatorListener {
    lateinit var holder: PlayerSwitchSongAnimHolder

    override fun onAnimationStart(
        animation: Animator
    ) {
        //这里手动缩小new Vinyl View
        holder.newVinylView.scaleX = 0.95f
        holder.newVinylView.scaleY = 0.95f
    }

    override fun onAnimationEnd(
        animation: Animator
    ) {
        holder.oldVinylView.visibility = View.GONE
        holder.armAnimHolder.onSwitchSongAnimEnd()
        MusicPlayerHelper.getInstance().setNextSongAnimState(0)
    }

    override fun onAnimationCancel(
        animation: Animator
    ) {
        // This repeats the end cleanup. Because an Android cancel is followed by onAnimationEnd,
        // these steps run twice on cancel.
        holder.oldVinylView.visibility = View.GONE
        holder.armAnimHolder.onSwitchSongAnimEnd()
        MusicPlayerHelper.getInstance().setNextSongAnimState(0)
    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
