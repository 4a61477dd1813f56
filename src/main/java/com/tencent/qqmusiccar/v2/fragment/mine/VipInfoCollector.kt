/*
 * Refreshes user info through VipInfoHandler on each VIP info emission. collectLatest drops
 * unfinished handling when a newer value arrives.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import kotlinx.coroutines.flow.collectLatest

internal class VipInfoCollector(private val fragment: MineFragment) {

    suspend fun collect() {
        MineFragment.userViewModelOf(fragment).getVipInfoSharedFlow().collectLatest { vipInfo ->
            VipInfoHandler(fragment).onVipInfo(vipInfo)
        }
    }
}
