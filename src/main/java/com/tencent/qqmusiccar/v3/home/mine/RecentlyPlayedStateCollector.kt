/*
 * Maps each recently played UI state onto the adapter row stored under key 1. The loading flag and
 * the error pass through unchanged, and the item list is shortened before the new state goes to
 * the fragment's adapter.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentAndFavUIState
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedUIState
import com.tencent.qqmusiccar.v3.home.mine.data.RecentAndFavDataWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class RecentlyPlayedStateCollector(private val fragment: MineFragmentV3) :
    FlowCollector<RecentlyPlayedUIState> {
    override suspend fun emit(state: RecentlyPlayedUIState) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[907].toInt() shr 5 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(state, null), this, 29662).isSupported) {
                return
            }
        }
        // Only the first three recently played entries are passed on
        val recentlyPlayedItem = state.data?.take(3)
        val newRecentAndFavUIState = RecentAndFavUIState(
            state.isLoading,
            state.error,
            recentlyPlayedItem
        )
        // Every emission replaces the row's data, so a loading or error state also clears the
        // previously shown items.
        fragment.myAdapter.updateItemDataAndNotify(RecentAndFavDataWrapper(1, newRecentAndFavUIState))
    }
}
