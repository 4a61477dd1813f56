package com.tencent.qqmusiccar.v2.fragment.player

import kotlinx.coroutines.flow.collectLatest

internal suspend fun PlayerFragment2.observePlayerState() {
    val viewModel = getPlayerStateViewModel()
    // collectLatest cancels an unfinished update when a newer state arrives, so only the latest
    // state is applied.
    viewModel.playerStateViewModel.collectLatest { state ->
        updatePlayStateFor(state)
    }
}
