/*
 * Handles player states for MV progress and playback housekeeping. While the view model reports
 * playing, the screen is kept on and progress refresh starts; otherwise the wake lock is released
 * and timers cancelled, and STOPPED also resets currentProgress. The play icon is refreshed
 * afterwards, then seek start, seek end or error, and prepared with auto-play each get extra
 * handling.
 */
package com.tencent.qqmusiccar.mv

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlin.coroutines.Continuation

internal class MVPlayerFragmentPlayerStateProgress(
    private val fragment: MVPlayerFragment
) : (PlayerState?, Continuation<Unit>) -> Any? {

    override fun invoke(playerState: PlayerState?, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[100].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(playerState, continuation), this, 23205)
            if (result.isSupported) {
                return result.result
            }
        }
        if (switches3 != null && (switches3[100].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 23203)
            if (result.isSupported) {
                return result.result
            }
        }
        // The view model's isPlaying, not playerState, picks the branch, so a SEEK_START arriving
        // while playing still keeps the refresh running.
        val isPlaying = fragment.vm.isPlaying()
        MLog.i("MVPlayerFragment", "observedProgress isVideoPlaying = " + playerState)
        if (isPlaying) {
            fragment.keepScreenOn()
            fragment.startRefreshProgress()
        } else {
            if (playerState == PlayerState.STOPPED) {
                // A non-negative value becomes -1 and a negative one is kept: 5000 turns into -1,
                // while -3 stays -3.
                fragment.currentProgress =
                    if (fragment.currentProgress >= 0L) -1L
                    else fragment.currentProgress
            }
            fragment.releaseWakeLock()
            fragment.cancelTimers()
        }
        fragment.updatePlayIcon(fragment.vm.isPlaying())
        when (playerState) {
            PlayerState.SEEK_START -> fragment.onSeekProgressStart()
            // ERROR sets seekFinished exactly as SEEK_COMPLETED does.
            PlayerState.SEEK_COMPLETED, PlayerState.ERROR -> fragment.seekFinished = true
            PlayerState.PREPARED -> {
                if (fragment.autoPlayOnPrepared) {
                    fragment.vm.play()
                }
            }
            else -> {
            }
        }
        return Unit
    }
}
