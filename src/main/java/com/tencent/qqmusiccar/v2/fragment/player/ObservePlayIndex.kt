/*
 * Updates the play mode icon with every mode the flow emits.
 */
package com.tencent.qqmusiccar.v2.fragment.player

/**
 * 播放模式发生变化
 */
internal suspend fun PlayerFragment2.observePlayIndex() {
    playerStateViewModel.getPlayModeFlow().collect { playMode0 ->
        updatePlayModeIcon(playMode0)
    }
}
