package com.tencent.qqmusiccar.v3.home.specialarea.holder

import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * Result of the song lookup started by a tap on a special-area song card's heart: a found song is
 * handed to the holder to toggle its favourite state; a failed lookup changes nothing.
 */
internal class IniClickSongInfoListener(
    private val holder: SpecialAreaSongContentCardHolder
) : SongInfoQuery.SongInfoQueryListener {

    override fun onError(requestId: Long) {
        MLog.e(holder.TAG, "[iniClick] song lookup failed: $requestId")
    }

    override fun onSuccess(requestId: Long, songInfo: SongInfo?) {
        if (songInfo == null) {
            MLog.e(holder.TAG, "[iniClick] no song for $requestId")
            return
        }
        holder.onFavSongLoaded(songInfo)
    }
}
