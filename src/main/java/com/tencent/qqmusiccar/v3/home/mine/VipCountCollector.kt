/*
 * Watches VIP data for the mine fragment. It combines the user view model's VIP info shared flow
 * with its VIP status state flow and collects the combined values into a ResumeStateCollector.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal class VipCountCollector(private val fragment: MineFragmentV3) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[897].toInt() shr 1 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(scope, null), this, 29578).isSupported) {
                return
            }
        }
        if (switches3 != null && (switches3[896].toInt() shr 7 and 1) > 0) {
            if (SwordProxy.proxyOneArg(Unit, this, 29576).isSupported) {
                return
            }
        }
        // combine emits nothing until both flows have produced a value. After that, whenever
        // either side emits, it pairs the latest value of each through pairVipWithCount.
        val flow = combine(
            fragment.mUserViewModel.getVipInfoSharedFlow(),
            fragment.mUserViewModel.getVipStatusStateFlow(),
            VipCountPairer()::pairVipWithCount,
        )
        // If new combined values arrive while the collector is still handling an older one, that
        // older handling is cancelled.
        flow.collectLatest(ResumeStateCollector(fragment))
    }
}
