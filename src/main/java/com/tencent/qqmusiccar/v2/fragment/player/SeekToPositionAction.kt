/*
 * Action that seeks the player to a captured position in milliseconds.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/** 停止拖动进度条后 seek 到指定毫秒。 */
internal class SeekToPositionAction(private val position: Long) : Function0<Unit> {
    override fun invoke() {
        // Any exception from the seek is caught and logged, so a failed seek never reaches the
        // caller.
        try {
            MusicPlayerHelper.getInstance().seekTo(position, 0)
        } catch (e: Exception) {
            MLog.e("PlayerActivity", "onProgressChange e = ${e.message}")
        }
    }
}
