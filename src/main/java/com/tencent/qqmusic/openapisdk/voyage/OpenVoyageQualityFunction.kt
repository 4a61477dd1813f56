package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage

private val OpenVoyageQualityFunction = {
    val info = MusicPlayerHelper.getInstance().getCurSong()
    QualityManage.getPlayQuality(info!!, 25, null, 1536, 0L, true)
}
