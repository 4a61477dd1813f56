/*
 * Collects pairs of recently played long audio FolderInfo lists and a Long.
 * onLongAudioDataCollected converts each folder with toAlbumData and hands the result to
 * fragment.updateSelfPropertyData with code 20. The handler returns Unit, so emit does not
 * suspend.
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
 * Converts the recently played long audio folders to album data for [MineFragmentV3].
 */
internal class CollectLongAudioDataCollector(
    private val fragment: MineFragmentV3
) : FlowCollector<Pair<List<FolderInfo>, Long>> {

    fun onLongAudioDataCollected(pair: Pair<List<FolderInfo>, Long>, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[907].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(pair, continuation), this, 29658)
            if (result.isSupported) {
                return result.result
            }
        }
        MLog.d(
            "MineFragmentV3",
            "collectLongAudioData(), recentLongAudioList size: ${pair.first.size}"
        )
        // The mapping keeps list order and size. An empty folder list becomes an empty album list,
        // which is still sent to the fragment.
        val recentLongAudioAlbums = pair.first.map { it.toAlbumData() }
        // The Long half of the pair is not read; only the converted list and code 20 are passed
        // on.
        fragment.updateSelfPropertyData(recentLongAudioAlbums,
            20
        )
        return Unit
    }

    // Hands the caller's continuation to the typed handler.
    override suspend fun emit(value: Pair<List<FolderInfo>, Long>) =
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            onLongAudioDataCollected(value, continuation)
        }

}
