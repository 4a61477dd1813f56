/*
 * Suspends while collecting the unite config flow, and passes each emitted config to a new
 * UniteConfigHandler.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

internal class UniteConfigCollector(private val fragment: MineFragment) {

    suspend fun collect() {
        MineFragment.uniteViewModelOf(fragment).configFlow.collect { configV3 ->
            UniteConfigHandler(fragment).onConfigReceived(configV3)
        }
    }
}
