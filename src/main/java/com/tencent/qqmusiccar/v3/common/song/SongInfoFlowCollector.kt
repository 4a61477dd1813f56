/*
 * Refreshes a list row whenever the playing song changes. The emitted pair only triggers the work;
 * the song and position are read from tags stored on the row's view, logged, and then passed to
 * the holder.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class SongInfoFlowCollector(
    private val view: View,
    private val holder: SongInfoV3ViewHolder
) : FlowCollector<Pair<SongInfo, String>> {
    override suspend fun emit(value: Pair<SongInfo, String>) {
        // The proxy hook receives the raw continuation and may return its own result
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            val switches3 = SwordSwitches.switches3
            // Bit 1 of element 266 decides whether the proxy is consulted, so an element of 2
            // gives 1.
            if (switches3 != null && (switches3[266].toInt() shr 1 and 1) > 0) {
                val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(value, continuation), this, 24530)
                if (proxyMoreArgs.isSupported) {
                    return@suspendCoroutineUninterceptedOrReturn proxyMoreArgs.result
                }
            }
            handleSongInfo(value)
            Unit
        }
    }

    private fun handleSongInfo(
        pair: Pair<SongInfo, String>
    ) {
        // Either tag may be absent and is then null. A null song or index is still logged and
        // forwarded to the holder rather than skipped.
        val songInfo: SongInfo? = view.getTag(R.id.song_info_item_data) as SongInfo?
        val index: Int? = view.getTag(R.id.song_info_item_data_index) as Int?
        val songInfoText = songInfo?.songName
        val songInfoKey = songInfo?.key

        MLog.i(
            "SongInfoV3ViewHolder",
            "[playSongInfo] songInfo : $songInfoText, index: $index, songKey: $songInfoKey",
        )

        // The play state is refreshed before the background, and both use the same tagged song.
        holder.refreshPlayState(songInfo, index)
        holder.refreshItemBackground(songInfo)
    }

}
