/*
 * Feeds recently played data into the mine fragment. Invoking it collects the recently played view
 * model's public UI state flow into a RecentlyPlayedStateCollector, and it suspends for as long as
 * that collection runs.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineScope

internal class RecentlyPlayedCollector(private val fragment: MineFragmentV3) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val switches3 = SwordSwitches.switches3
        // Two bit checks on switches3 entry 1017 can each end the call early, before anything is
        // collected.
        if (switches3 != null && (switches3[1017].toInt() shr 7 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(scope, null), this, 30544).isSupported) {
                return
            }
        }
        if (switches3 != null && (switches3[1017].toInt() shr 5 and 1) > 0) {
            if (SwordProxy.proxyOneArg(Unit, this, 30542).isSupported) {
                return
            }
        }
        fragment.mRecentlyPlayedViewModel.getRecentPlayUiStateFlowPublic()
            .collect(RecentlyPlayedStateCollector(fragment))
    }
}
