/*
 * Asks the fragment's recently played view model to load its data once.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

internal class RecentlyPlayedRefresher(private val fragment: MineFragment) {

    fun refresh() {
        MineFragment.recentlyPlayedViewModelOf(fragment).loadData()
    }
}
