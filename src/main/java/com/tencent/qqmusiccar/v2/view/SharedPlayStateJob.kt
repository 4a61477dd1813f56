/*
 * Collects the play-state flow, logs each state, and refreshes the play bar's sound-effect icon
 * only when the state is 2 or 4.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.flow.collectLatest

private class SharedPlayStateJob(
    private val playBar: PlayBar
) {
    suspend fun run() {
        playBar.playerStateViewModel.getPlayStateFlow().collectLatest { state ->
            MLog.d("PlayBar", "new sharedPlayState $state")
            if (state == 2 || state == 4) {
                playBar.refreshSoundEffectIcon()
            }
        }
    }
}
