/*
 * Sends every join-VIP config from the VIP view model to the adapter through JoinVipConfigUpdater;
 * a newer config cancels an unfinished update.
 */
package com.tencent.qqmusiccar.v3.home.mine

import kotlinx.coroutines.flow.collectLatest

internal class VipBlockAndPayWatcher(
    private val fragment: MineFragmentV3
) {
    suspend fun observe() {
        fragment.vipBlockAndPayViewModel
            .joinVipConfig
            .collectLatest(JoinVipConfigUpdater(fragment)::emit)
    }
}
