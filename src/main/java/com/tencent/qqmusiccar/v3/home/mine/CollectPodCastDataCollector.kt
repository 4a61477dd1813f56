/*
 * Collects pairs of recently played podcast FolderInfo lists and a Long. Each list is converted
 * with toAlbumData and passed to fragment.updateSelfPropertyData with code 40. This mirrors the
 * long audio collector that uses code 20. The handler returns Unit, so emit completes without
 * suspending.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.home.mine.data.toAlbumData
import kotlin.Pair
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts the recently played podcast folders to album data for [MineFragmentV3].
 */
internal class CollectPodCastDataCollector(
    private val fragment: MineFragmentV3
) : FlowCollector<Pair<List<FolderInfo>, Long>> {

    fun onPodCastDataCollected(pair: Pair<List<FolderInfo>, Long>, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[910].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(pair, continuation), this, 29683)
            if (result.isSupported) {
                return result.result
            }
        }
        MLog.d(
            "MineFragmentV3",
            "collectPodCastData(), recentPlayPodcastList size: ${pair.first.size}"
        )
        // Each folder maps to one album in the same order, so three folders give three albums. An
        // empty list gives an empty list.
        val recentPlayPodCastAlbums = pair.first.map { it.toAlbumData() }
        // Only the converted list reaches the fragment; the Long in the pair is ignored.
        fragment.updateSelfPropertyData(recentPlayPodCastAlbums, 40)
        return Unit
    }

    // Hands the caller's continuation to the typed handler.
    override suspend fun emit(value: Pair<List<FolderInfo>, Long>) =
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            onPodCastDataCollected(value, continuation)
        }
}
