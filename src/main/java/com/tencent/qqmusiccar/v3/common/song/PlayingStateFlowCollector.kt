/*
 * Reacts to each playing-state emission by checking whether the song tagged on a list row is the
 * player's current song. It then passes that result, together with the playing flag, to the
 * holder's startOrStopAnimation.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class PlayingStateFlowCollector(
    private val view: View,
    private val holder: SongInfoV3ViewHolder
) : FlowCollector<Boolean> {
    /**
     * Returning Unit from the block completes emit at once; a proxy result of COROUTINE_SUSPENDED
     * would instead keep it suspended until the continuation is resumed.
     */
    override suspend fun emit(value: Boolean) {
        // The proxy hook receives the raw continuation and may return its own result
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[269].toInt() shr 5 and 1) > 0) {
                val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(value, continuation), this, 24558)
                if (proxyMoreArgs.isSupported) {
                    return@suspendCoroutineUninterceptedOrReturn proxyMoreArgs.result
                }
            }
            handlePlayingState(value)
            Unit
        }
    }

    private fun handlePlayingState(
        isPlaying: Boolean
    ) {
        val songInfo: SongInfo? = view.getTag(R.id.song_info_item_data) as SongInfo?
        if (songInfo == null) {
            return
        }
        // The comparison uses SongInfo's equals. With no player helper instance the right side is
        // null, so the result is false.
        val equals: Boolean =
            songInfo == MusicPlayerHelper.getInstance()
                ?.getCurrentSongInfo2()
        holder.startOrStopAnimation(equals, isPlaying)
    }

}
