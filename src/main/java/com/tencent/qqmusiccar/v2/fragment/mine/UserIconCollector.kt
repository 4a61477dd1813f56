/*
 * Passes each icon list from the view model's state flow to a new UserIconHandler. collectLatest
 * cancels any unfinished handling when a newer list arrives.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import kotlinx.coroutines.flow.collectLatest

internal class UserIconCollector(private val fragment: MineFragment) {

    suspend fun collect() {
        MineFragment.userViewModelOf(fragment).getUserIconsStateFlow().collectLatest { iconState ->
            UserIconHandler(fragment).onUserIconsReceived(iconState)
        }
    }
}
