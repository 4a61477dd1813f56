/*
 * Connects the user-id flow of a UserViewModel to a RecentlyPlayedViewModel. Unless SwordProxy
 * takes the call, run suspends inside collect and hands each emission to a fresh collector that
 * resets recent-play data.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class RecentlyPlayedViewModelCollectJob(
    private val userViewModel: UserViewModel,
    private val viewModel: RecentlyPlayedViewModel
) {

    suspend fun run() {
        // Hand the call to SwordProxy when its switch bit is set
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[83].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 11867)
            if (result.isSupported) {
                return
            }
        }
        // The collector is built once per run call, and every emitted id goes through its emit in
        // order.
        userViewModel.userIdChangeSharedFlow.collect(
            RecentlyPlayedViewModelCollector(viewModel)
        )
    }
}
