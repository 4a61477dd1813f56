/*
 * Submits one exposure record with action 1 for the current song.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 统计歌曲曝光
 */
internal fun DeskNormalStyleViewWidget.logSongExposure() {
    val mPlayInfo = MusicPlayerHelper.getInstance().currentSong
    // With no current song the record is still sent, with song id 0.
    val songId = if (mPlayInfo != null) {
        mPlayInfo.songId
    } else {
        0L
    }
    //统计
    ExposureStatistics.obtainByType(5017536)
        .addSongId(songId)
        .addExposureAction(1)
        .submit()
}
