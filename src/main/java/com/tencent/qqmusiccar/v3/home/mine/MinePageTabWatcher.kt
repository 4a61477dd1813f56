/*
 * Feeds every property list from the tab view model to the adapter through
 * SelfPropertyListCollector; because it uses collectLatest, a newer list cancels an update that is
 * still running.
 */
package com.tencent.qqmusiccar.v3.home.mine

import kotlinx.coroutines.flow.collectLatest

internal class MinePageTabWatcher(
    private val fragment: MineFragmentV3
) {
    suspend fun observe() {
        fragment.minePageTabViewModel
            .propertyItemsFlow
            .collectLatest(SelfPropertyListCollector(fragment)::emit)
    }
}
