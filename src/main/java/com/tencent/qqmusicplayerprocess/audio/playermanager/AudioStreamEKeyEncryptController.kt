package com.tencent.qqmusicplayerprocess.audio.playermanager

import com.tencent.qqmusic.urlmanager.SongUrlFactory
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

/**
 * Decides whether a song file is fetched in its e-key encrypted form.
 */
object AudioStreamEKeyEncryptController {

    /**
     * True when the song's file at the bitrate has an encrypted form, i.e. its encrypted file name
     * (head and extension) differs from the plain one.
     */
    @JvmStatic
    fun useEKey(songInfo: SongInfo, bitRate: Int): Boolean {
        val encryptedName = SongUrlFactory.getFileName(songInfo, bitRate, true)
        return encryptedName.isNotEmpty() && encryptedName != SongUrlFactory.getFileName(songInfo, bitRate, false)
    }
}
