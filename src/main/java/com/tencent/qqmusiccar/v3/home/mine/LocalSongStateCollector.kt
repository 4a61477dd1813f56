/*
 * Turns each local song state into the adapter row stored under key 3. It builds a two-entry list:
 * download info, then either scan or cache info. It wraps that list as a RecentAndFavUIState with
 * loading false and no error, and pushes it to the fragment's adapter.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalSongSimpleState
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentAndFavUIState
import com.tencent.qqmusiccar.v3.home.mine.data.RecentAndFavDataWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class LocalSongStateCollector(private val fragment: MineFragmentV3) :
    FlowCollector<LocalSongSimpleState> {
    override suspend fun emit(state: LocalSongSimpleState) {
        val switches3 = SwordSwitches.switches3
        // When this bit is set and the proxy reports support, the emission is dropped and the
        // adapter is left unchanged.
        if (switches3 != null && (switches3[910].toInt() shr 3 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(state, null), this, 29684).isSupported) {
                return
            }
        }
        // Scanned songs are shown when there are any, otherwise the cached ones
        val localSong = mutableListOf(
            state.downloadInfo,
            if (state.scanInfo.count != 0) state.scanInfo else state.cacheInfo
        )
        // The list always holds exactly two entries, so the row keeps a fixed shape whatever was
        // scanned.
        val newRecentAndFavUIState = RecentAndFavUIState(
            false,
            null,
            localSong
        )
        fragment.myAdapter.updateItemDataAndNotify(RecentAndFavDataWrapper(3, newRecentAndFavUIState))
    }
}
