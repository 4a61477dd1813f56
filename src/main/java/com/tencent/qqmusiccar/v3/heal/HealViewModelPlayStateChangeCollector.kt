/*
 * Collector that republishes the play state captured at construction, then pauses music when that
 * state equals 5.
 */
package com.tencent.qqmusiccar.v3.heal

import kotlinx.coroutines.flow.FlowCollector

class HealViewModelPlayStateChangeCollector(
    private val viewModel: HealViewModel,
    private val state: Int,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.mutablePlayState.emit(state)
        if (state == 5) {
            viewModel.pauseMusic()
        }
    }
}
