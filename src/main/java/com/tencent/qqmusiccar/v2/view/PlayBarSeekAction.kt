/*
 * Seeks the player to a fixed position, then clears the play bar's drag state and reschedules
 * messages on its handler.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

internal class PlayBarSeekAction(
    private val position: Long,
    private val bar: PlayBar
) : () -> Unit {
    override fun invoke() {
        // A failed seek is only logged, and the bar's state below is reset either way.
        try {
            MusicPlayerHelper.getInstance().seekTo(position, 0)
        } catch (e: Exception) {
            MLog.e("PlayBar", e)
        }
        bar.isTracking = false
        bar.seekPosition = -1L
        bar.handler.removeMessages(3)
        bar.handler.sendEmptyMessageDelayed(3, 1000L)
        bar.handler.removeMessages(4)
        bar.ignoreProgress = true
    }
}
