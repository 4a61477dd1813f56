/*
 * Switches the current song to a fixed quality level and bit-rate flag; a current song must exist
 * for info!! to pass.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage

private val OpenVoyageQualityFunction = {
    val info = MusicPlayerHelper.getInstance().getCurrentSong()
    QualityManage.changeCurrentPlaySongQuality(info!!, 25, null, 1536, 0L, true)
}
