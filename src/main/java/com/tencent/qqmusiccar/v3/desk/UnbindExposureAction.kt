/*
 * A callable that logs the given duration at error level and submits an exposure record with
 * action 2 and that duration for the current song.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 解绑曝光统计
 */
internal class UnbindExposureAction(
    private val exposuerDuration: Long
) : () -> Unit {
    override operator fun invoke() {
        MLog.e(
            "DeskNormalStyleViewWidget",
            "onUnbind exposureDuration: $exposuerDuration"
        )
        // Song id defaults to 0 when nothing is playing; the song is read at invoke time, not at
        // construction.
        val mPlayInfo = MusicPlayerHelper.getInstance().currentSong
        var songId: Long = 0
        if (mPlayInfo != null) {
            songId = mPlayInfo.songId.toLong()
        }
        ExposureStatistics
            .obtainByType(
                5017536
            ).addSongId(
                songId
            ).addExposureAction(
                2
            ).addExposureDuration(
                exposuerDuration
            ).submit()
    }
}
