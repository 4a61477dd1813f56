/*
 * Refreshes user info whenever VIP info or login state changes.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

private suspend fun MineFragment.observeVipInfo() {
    combine(
        userViewModel.getVipInfoSharedFlow(),
        userViewModel.getLoginStateFlow()
    ) { first, second -> Pair(first, second) }
        .collectLatest {
            refreshUserInfo()
        }
}
