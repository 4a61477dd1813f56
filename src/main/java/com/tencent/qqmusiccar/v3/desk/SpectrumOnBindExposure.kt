/*
 * Sends an exposure statistic with action 1 for the currently playing song when binding, unless an
 * enabled proxy switch reports the call as supported first.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 绑定时发送曝光统计
 */
internal suspend fun spectrumOnBindExposure() {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[1191].toInt() shr 4 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, null, 31933)
        if (result.isSupported) {
            return
        }
    }

    val song = MusicPlayerHelper.getInstance().currentSong

    // With no current song, the song id is sent as 0.
    ExposureStatistics.obtainByType(5017536)
        .addSongId(song?.songId ?: 0L)
        .addExposureAction(1)
        .submit()
}
