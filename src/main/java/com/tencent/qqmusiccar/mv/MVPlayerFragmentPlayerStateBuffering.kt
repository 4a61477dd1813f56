/*
 * Switches the fragment's play button between a buffering look and the normal play icon as player
 * states arrive. Every state first clears the button's running animation; BUFFERING_START then
 * notifies ThirdManagerProxy with 101, picks the portrait or landscape loading drawable, may spin
 * it with bufferingAnimator and sets the buffering content description. Any other state, null
 * included, goes to updatePlayIcon with the view model's isPlaying(). The same two-step
 * SwordSwitches check as the other collectors may return a SwordProxy result before this work.
 */
package com.tencent.qqmusiccar.mv

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

import kotlin.coroutines.Continuation

internal class MVPlayerFragmentPlayerStateBuffering(
    private val fragment: MVPlayerFragment
) : (PlayerState?, Continuation<Unit>) -> Any? {

    override fun invoke(playerState: PlayerState?, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        // Bit 5 of switches3[60] proxies with both arguments and bit 3 with Unit; either returns
        // early only when the proxy result is supported.
        if (switches3 != null && (switches3[60].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(playerState, continuation), this, 22886)
            if (result.isSupported) {
                return result.result
            }
        }
        if (switches3 != null && (switches3[60].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 22884)
            if (result.isSupported) {
                return result.result
            }
        }
        val loadingView: View? = fragment.playBtn
        if (loadingView != null) {
            // Clearing first stops a spin left from an earlier buffering start, so a repeated
            // start while the bar is hidden leaves the icon still.
            loadingView.clearAnimation()
        }
        if (playerState == PlayerState.BUFFERING_START) {
            ThirdManagerProxy.notifyPlayState(101)
            // Orientation is read on each call, so a rotation between events takes effect at the
            // next buffering start.
            if (UIResolutionHandle.isPortrait()) {
                val loadingView2: AppCompatImageView? = fragment.playBtn
                if (loadingView2 != null) {
                    loadingView2.setImageResource(R.drawable.icon_play_bar_loading_portrait)
                }
            } else {
                val loadingView3: AppCompatImageView? = fragment.playBtn
                if (loadingView3 != null) {
                    loadingView3.setImageResource(R.drawable.icon_play_bar_loading)
                }
            }
            val playBarLayout: View? = fragment.playBarViewGroup
            // The spin starts only while the play bar is shown,
            // though the icon and label are still set.
            if (playBarLayout != null && playBarLayout.visibility == View.VISIBLE) {
                val loadingView4: View? = fragment.playBtn
                if (loadingView4 != null) {
                    loadingView4.startAnimation(fragment.bufferingAnimator)
                }
            }
            val loadingView5: View? = fragment.playBtn
            if (loadingView5 != null) {
                loadingView5.contentDescription = "缓冲中"
            }
        } else {
            fragment.updatePlayIcon(fragment.vm.isPlaying())
        }
        return Unit
    }
}
