/*
 * Flow collector that calls resetRecentPlay on its view model for each emitted Long. The emitted
 * value is unused on the local path. When the switch bit is set, the value and the current
 * continuation go to SwordProxy, and a supported result ends emit without any reset.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

class RecentlyPlayedViewModelCollector(
    private val viewModel: RecentlyPlayedViewModel
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // Hand the call to SwordProxy when its switch bit is set
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[113].toInt() shr 2 and 1) > 0) {
            // Fetch the current continuation without suspending
            val continuation = suspendCoroutineUninterceptedOrReturn<Continuation<*>> { it }
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(value, continuation), this, 12107)
            if (result.isSupported) {
                return
            }
        }
        // Each emission triggers a reset, including repeated values.
        viewModel.resetRecentPlay()
    }
}
