/*
 * Watches song play state while the MV player is open and, for state 4 only, moves to the song
 * player when MVPlayerFragment is the current navigation destination. If the fragment is not
 * resumed at that moment, it sets hasShownPlayer instead of navigating. Other states are only
 * logged.
 */
package com.tencent.qqmusiccar.mv

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy

import kotlin.coroutines.Continuation

internal class MVPlayerFragmentSongPlayState(
    private val fragment: MVPlayerFragment
) : (Int, Continuation<Unit>) -> Any? {

    override fun invoke(playState: Int, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        // Bit 3 of switches3[69] proxies with both arguments and bit 1 with Unit.
        if (switches3 != null && (switches3[69].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(playState, continuation), this, 22956)
            if (result.isSupported) {
                return result.result
            }
        }
        if (switches3 != null && (switches3[69].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 22954)
            if (result.isSupported) {
                return result.result
            }
        }
        MLog.i("MVPlayerFragment", "observedSongPlayState playState = " + playState)
        if (playState == 4) {
            val name = MVPlayerFragment::class.java.name
            val destination = NavControllerProxy.getCurrentDestination()
            // The class-name match keeps this from navigating while another destination is
            // current; a null destination never matches.
            if (name == destination?.className) {
                if (fragment.isResumed) {
                    fragment.gotoSongPlayer()
                } else {
                    fragment.hasShownPlayer = true
                }
            }
        }
        return Unit
    }
}
