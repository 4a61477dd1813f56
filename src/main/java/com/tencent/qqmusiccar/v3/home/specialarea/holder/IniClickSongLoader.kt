package com.tencent.qqmusiccar.v3.home.specialarea.holder

import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo
import com.tencent.qqmusiccar.v2.data.song.IotTrackInfoQuery

/**
 * Looks up the song behind the card and hands the result to IniClickSongInfoListener, which gets
 * the same holder.
 */
internal class IniClickSongLoader(private val holder: SpecialAreaSongContentCardHolder) {

    fun run() {
        // Falls back to 0 when the card has no node or its id is not numeric
        val songId = holder.data?.node?.id?.toLongOrNull() ?: 0L
        // The id goes in as a Long; an empty or non-numeric card id is queried as 0.
        IotTrackInfoQuery.getSongInfo(
            songId,
            1,
            IniClickSongInfoListener(holder),
            SongQueryExtraInfo.createUnspecified()
        )
    }
}
