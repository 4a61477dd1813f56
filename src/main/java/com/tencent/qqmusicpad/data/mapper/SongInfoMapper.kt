package com.tencent.qqmusicpad.data.mapper

import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusic.entity.song.SongInfo
import om.RadioSongParser

/**
 * Turns a track of the music CGI's answers into the SongInfo the pad plays, as the pad's radio
 * songs are read (RadioSongParser).
 */
object SongInfoMapper {

    fun map(track: SongInfoGson): SongInfo = RadioSongParser.parseTrack(track)
}
