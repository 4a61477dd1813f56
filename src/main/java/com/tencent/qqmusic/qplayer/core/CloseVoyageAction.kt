/*
 * Re-applies the preferred song quality to the current song and returns the status that
 * QualityManage reports.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage

internal object CloseVoyageAction : Function0<Int> {
    override fun invoke(): Int {
        val songInfo = MusicPlayerHelper.getInstance().currentSong
        val quality = Global.getPlayerApi().getPreferSongQuality()
        // The bit rate comes from the same preferred quality and song, so both arguments stay
        // consistent. songInfo!! throws if no song is current.
        return QualityManage.changeCurrentPlaySongQuality(
            songInfo!!,
            quality,
            null,
            AudioConfig.getBitRateForQuality(quality, songInfo),
            null,
            true
        )
    }
}
