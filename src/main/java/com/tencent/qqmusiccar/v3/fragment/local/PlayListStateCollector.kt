/*
 * Collects play-list changes but ignores their content: each emission re-applies the player view
 * model's current isPlayingFlow value to the fragment's play state.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import com.tencent.qqmusiccar.v2.viewmodel.player.PlayListState
import kotlinx.coroutines.flow.FlowCollector

class PlayListStateCollector(
    private val fragment: LocalMusicV3Fragment,
) : FlowCollector<PlayListState> {
    override suspend fun emit(value: PlayListState) {
        handlePlayListState(value)
    }

    private fun handlePlayListState(unused: PlayListState) {
        fragment.refreshPlayState(fragment.playerViewModel.isPlayingFlow.value)
    }
}
