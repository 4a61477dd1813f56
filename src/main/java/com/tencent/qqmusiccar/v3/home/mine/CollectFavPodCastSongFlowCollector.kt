/*
 * Collects a flow of song and Long pairs and forwards each song to fragment.updateLongAudioSong.
 * emit passes its continuation to onPodCastProgressChanged, which always returns Unit when not
 * proxied, so the emitter resumes without suspending. Emissions are dropped while UserHelper
 * reports no login.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import kotlin.Pair
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards long audio progress changes to [MineFragmentV3] while a user is logged in.
 */
internal class CollectFavPodCastSongFlowCollector(
    private val fragment: MineFragmentV3
) : FlowCollector<Pair<SongInfo, Long>> {
    fun onPodCastProgressChanged(pair: Pair<SongInfo, Long>, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1018].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(pair, continuation), this, 30550)
            if (result.isSupported) {
                return result.result
            }
        }
        // With no user logged in, the emission is discarded without logging, and the fragment is
        // not told.
        if (!UserHelper.isLoggedIn()) {
            return Unit
        }
        MLog.d(
            "MineFragmentV3",
            "collectFavPodCastSong(), collect long audio progress change: ${pair.first}"
        )
        // Only the SongInfo reaches the fragment; the Long in the pair is not used.
        fragment.updateLongAudioSong(pair.first
        )
        return Unit
    }

    // Hands the caller's continuation to the typed handler.
    override suspend fun emit(value: Pair<SongInfo, Long>) =
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            onPodCastProgressChanged(value, continuation)
        }
}
