/*
 * Switches the current song back to the user's preferred playback quality, recomputing the
 * bit-rate flag for that song and quality. A current song must exist, because info!! throws
 * otherwise.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage

private val CloseVoyageFunction = {
    val info = MusicPlayerHelper.getInstance().getCurrentSong()
    val preferSongQuality = Global.getPlayerModuleApi().getPreferSongQuality()
    val qualityFlag = AudioConfig.getBitRateForQuality(preferSongQuality, info!!)
    QualityManage.changeCurrentPlaySongQuality(info, preferSongQuality, null, qualityFlag, null, true)
}
