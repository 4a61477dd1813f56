/*
 * Starts the configuration subscription for the mine fragment. Invoking it collects the unite view
 * model's config flow with collectLatest, calling a UniteConfigCollector for each value.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class UniteStateCollector(private val fragment: MineFragmentV3) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[910].toInt() shr 6 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(scope, null), this, 29687).isSupported) {
                return
            }
        }
        if (switches3 != null && (switches3[910].toInt() shr 4 and 1) > 0) {
            if (SwordProxy.proxyOneArg(Unit, this, 29685).isSupported) {
                return
            }
        }
        // collectLatest cancels the handler for an older config when a newer one arrives. Only the
        // newest response is certain to finish its refresh.
        fragment.mUniteViewModel.configFlow.collectLatest(UniteConfigCollector(fragment))
    }
}
