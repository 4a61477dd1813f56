/*
 * A suspend callback that follows the current song flow and, for each new song, schedules message
 * 2 on the play bar's handler instead of updating directly.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class PlayBarPlaySongCollector(private val bar: PlayBar) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MLog.d("PlayBar", "listener playSongInfo")
        bar.playerStateViewModel.getPlaySongInfoFlow().collectLatest { songInfo ->
            MLog.d("PlayBar", "new songInfo $songInfo")
            // Dropping the pending message before posting again merges bursts, so three songs
            // within 100 ms produce one message, 100 ms after the last.
            bar.handler.removeMessages(2)
            bar.handler.sendEmptyMessageDelayed(2, 100L)
        }
    }
}
