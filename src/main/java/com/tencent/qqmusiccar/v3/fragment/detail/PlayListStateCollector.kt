/*
 * Flow collector that passes each emitted play list state straight to the fragment's
 * updatePlayState.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusiccar.v2.viewmodel.player.PlayListState
import kotlinx.coroutines.flow.FlowCollector

internal class PlayListStateCollector(
    private val fragment: DetailCommonSongListFragment,
) : FlowCollector<PlayListState> {
    override suspend fun emit(state: PlayListState) {
        fragment.updatePlayState(state)
    }
}
