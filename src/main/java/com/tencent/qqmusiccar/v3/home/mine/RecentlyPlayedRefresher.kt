/*
 * Asks the fragment's recently-played view model to load its data, suspending until loadData
 * returns.
 */
package com.tencent.qqmusiccar.v3.home.mine

internal class RecentlyPlayedRefresher(
    private val fragment: MineFragmentV3
) {

    suspend fun refresh() {
        fragment.mRecentlyPlayedViewModel
            .loadData()
    }
}
