/*
 * Changes the quality of the song now playing by passing fixed arguments to the quality manager
 * and returns its result code.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage

internal object OpenVoyageFunction : () -> Int {
    override fun invoke(): Int {
        // A current song must exist, because the !! throws a NullPointerException when currentSong
        // is null.
        val songInfo = MusicPlayerHelper.getInstance().currentSong
        // Switch the current song to the voyage quality
        return QualityManage.changeCurrentPlaySongQuality(
            songInfo!!,
            25,
            null,
            1536,
            0L,
            true
        )
    }
}
