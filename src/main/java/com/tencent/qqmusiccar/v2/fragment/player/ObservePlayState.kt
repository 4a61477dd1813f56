/*
 * Logs each play state and refreshes the sound effect and quality icons for states 2 and 4.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.flow.collectLatest

/**
 * 播放状态发生改变
 */
internal suspend fun PlayerFragment2.observePlayState() {
    // collectLatest cancels a still-running block once a newer state arrives.
    playerStateViewModel.getPlayStateFlow().collectLatest { sharedPlayState ->
        MLog.i("PlayerActivity", "[observerPlayerState] sharedPlayState: $sharedPlayState")
        // Every other state value is only logged.
        when (sharedPlayState) {
            2 -> {
                updateSoundEffectIcon()
                updateCurrentSongQualityIcon()
            }

            4 -> {
                updateSoundEffectIcon()
                updateCurrentSongQualityIcon()
            }

            else -> {}
        }
    }
}
