/*
 * Collects the play-mode flow from the play bar's view model, logs each value and applies it to
 * the bar.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.flow.collectLatest

private class PlayModeJob(
    private val playBar: PlayBar
) {
    suspend fun run() {
        MLog.d("PlayBar", "listener playMode")
        playBar.playerStateViewModel.getPlayModeFlow().collectLatest { playMode ->
            MLog.d("PlayBar", "new playMode $playMode")
            playBar.applyPlayMode(playMode)
        }
    }
}
