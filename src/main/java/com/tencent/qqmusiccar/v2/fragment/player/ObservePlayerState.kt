/*
 * Keeps the play button in step with the play-state flow.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import kotlinx.coroutines.flow.collectLatest

internal suspend fun PlayerFragment2.observePlayerState() {
    val viewModel = this
    // collectLatest cancels an unfinished update when a newer state arrives.
    viewModel.playerStateViewModel.getPlayStateFlow().collectLatest { state ->
        updatePlayButton(state)
    }
}
