/*
 * Collects the view model's playState flow with collectLatest, passing each state code to a new
 * PlayStateCollectorAction.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import kotlinx.coroutines.flow.collectLatest

class PlayStateCollector(
    private val fragment: HealDetailFragment
) {
    suspend fun invokeSuspend() {
        fragment.viewModel.playState.collectLatest(PlayStateCollectorAction(fragment)::emit)
    }
}
