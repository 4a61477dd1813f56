/*
 * Logs the song's name, quality and file path, then passes it as a one-song list, with the fixed
 * value 105, to MusicPlayerHelper's play list update.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

private const val TAG = "DownloadManager"

class UpdatePlayListAction(val song: SongInfo) {
    suspend operator fun invoke() {
        updatePlayListAction(song)
    }
}

suspend fun updatePlayListAction(song: SongInfo){
    // The local function does no suspending work, so the suspend wrapper returns as soon as the
    // helper call does.
    fun updatePlayList(song: SongInfo) {
        MLog.d(
            TAG,
            "updatePlayList song: ${song.songName}, " +
                    "quality: ${song.downloadQuality}, " +
                    song.filePath.toString()
        )
        MusicPlayerHelper.getInstance()
            .updateSongAndInformationInPlayList(
                listOf(song),
                105
            )
    }
     updatePlayList(song)
}
