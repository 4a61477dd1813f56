/*
 * Sends the unbind exposure statistic with action 2, carrying the duration given at construction.
 * Because it implements () -> Unit, an instance can be passed wherever a no-argument callback is
 * expected.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 解绑时发送带曝光时长的统计
 */
internal class UnbindExposureLambda(private val duration: Long) : () -> Unit {

    override fun invoke() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1183].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 31866).isSupported
        ) {
            return
        }

        MLog.e("DeskSpectrumStyleViewWidget", "onUnbind exposureDuration: $duration")

        val song = MusicPlayerHelper.getInstance().currentSong

        // Uses the same statistics type as spectrumOnBindExposure, differing in its action code
        // and the added duration. A missing current song is sent as id 0.
        ExposureStatistics.obtainByType(5017536)
            .addSongId(song?.songId ?: 0L)
            .addExposureAction(2)
            .addExposureDuration(duration)
            .submit()
    }
}
