/*
 * Logs, with a call stack, when an online song receives a null or empty remote value. If that
 * song's song mid and media mid are then both empty, a second log is written, but only the first
 * time this happens.
 */
package com.tencent.qqmusicplayerprocess.songinfo

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig

object MidMediaCheck {

    /**
     * Set on the first both-empty log and never reset, so all later such logs are suppressed.
     */
    private var midEmptyLogged: Boolean = false

    @JvmStatic
    fun check(songInfo: SongInfo, remoteSongInfo: String?) = checkEmptyMid(songInfo, remoteSongInfo)

    fun checkEmptyMid(songInfo: SongInfo, remoteSongInfo: String?) {
        // Only for online songs and the remote value is null or empty.
        if (songInfo.isOnlineSong() && TextUtils.isEmpty(remoteSongInfo)) {
            MLog.i("MidMediaCheck", "songInfo id:${songInfo.getId()} set empty mid ${QQMusicUEConfig.callStack()}")
            checkBothMidsEmpty(songInfo)
        }
    }

    @JvmStatic
    private fun checkBothMidsEmpty(songInfo: SongInfo) {
        if (TextUtils.isEmpty(songInfo.getSongMid()) && TextUtils.isEmpty(songInfo.getMediaMid()) && !midEmptyLogged) {
            midEmptyLogged = true
            MLog.i("MidMediaCheck", "songInfo id:${songInfo.getId()} set both mid and media mid empty ${QQMusicUEConfig.callStack()}")
        }
    }
}
