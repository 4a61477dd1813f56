package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage

private val CloseVoyageFunction = {
    val info = MusicPlayerHelper.getInstance().getCurSong()
    val preferSongQuality = Global.getPlayerSettings().preferSongQuality
    val qualityFlag = AudioConfig.getQualityFlag(preferSongQuality, info!!)
    QualityManage.getPlayQuality(info, preferSongQuality, null, qualityFlag, null, true)
}
