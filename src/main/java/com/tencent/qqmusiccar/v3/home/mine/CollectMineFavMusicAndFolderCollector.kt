/*
 * Collects RecentAndFavUIState values and pushes each one into fragment.myAdapter. Every emission
 * is wrapped in a new RecentAndFavDataWrapper with code 2 and handed to updateItemDataAndNotify.
 * Unlike the other collectors here, it goes to the adapter directly rather than through
 * updateSelfPropertyData.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentAndFavUIState
import com.tencent.qqmusiccar.v3.home.mine.data.RecentAndFavDataWrapper
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pushes the favourite music and folder state into the adapter of [MineFragmentV3].
 */
internal class CollectMineFavMusicAndFolderCollector(
    private val fragment: MineFragmentV3
) : FlowCollector<RecentAndFavUIState> {

    fun onRecentAndFavStateCollected(state: RecentAndFavUIState, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[958].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(state, continuation), this, 30071)
            if (result.isSupported) {
                return result.result
            }
        }
        // A new wrapper is built for every state, so the adapter receives the latest state in full
        // rather than a diff.
        val favFolderData = RecentAndFavDataWrapper(
            2,
            state
        )
        // The adapter is reached through the fragment's myAdapter field, so that field must
        // already be set when collection starts.
        fragment.myAdapter.updateItemDataAndNotify(favFolderData)
        return Unit
    }

    // Hands the caller's continuation to the typed handler.
    override suspend fun emit(value: RecentAndFavUIState) =
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            onRecentAndFavStateCollected(value, continuation)
        }
}
