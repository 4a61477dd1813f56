package com.tencent.qqmusiccar.v2.data.song

import android.text.TextUtils
import com.tencent.qqmusic.business.song.parser.SongInfoParser
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer
import com.tencent.qqmusic.openapisdk.model.SongInfo as SdkSongInfo

/**
 * Player-process [SongInfo] for a song the open-API query layer handed back, built the way
 * SongInfoWrapper.wrap builds one from a server record (server type mapped by
 * [SongInfoParser.toSongType], duration from seconds to milliseconds, singers joined with "/").
 * The open-API song itself is kept as the sdk song info.
 */
fun SdkSongInfo.toPlayerSongInfo(): SongInfo {
    // Negative types map straight to 0, as in SongInfoWrapper.
    val type = if (songType < 0) 0 else SongInfoParser.toSongType(songType)
    val song = SongInfo.create(songId, type)
    song.setMid(songMid)
    song.setName(songName)
    song.setDuration(duration * 1000L)
    song.setVersion(songVersion)
    if (!TextUtils.isEmpty(trace)) {
        song.setTrace(trace)
    }
    song.setAlbumId(albumId.toLong())
    song.setAlbumMid(albumMid)
    song.setAlbumName(albumName)
    song.setSingerId(singerId.toLong())
    song.setSingerMid(singerMid)
    // The main singer comes first, then the other singers of the song (a list that already starts
    // with the main singer does not add it twice).
    val singers = ArrayList<Singer>()
    if (singerId != 0 || !TextUtils.isEmpty(singerName)) {
        singers.add(Singer().also {
            it.setId(singerId.toLong())
            it.setSongString(singerMid)
            it.setName(singerName)
        })
    }
    otherSingerList?.forEach { other ->
        if (singers.isNotEmpty() && other.id == singerId && other.mid == singerMid) return@forEach
        singers.add(Singer().also {
            it.setId(other.id.toLong())
            it.setSongString(other.mid)
            it.setName(other.name)
            it.setTitle(other.title)
        })
    }
    if (singers.isNotEmpty()) {
        song.setSingers(singers)
    }
    song.setSinger(singers.mapNotNull { it.name }.filter { it.isNotEmpty() }.joinToString("/")
        .ifEmpty { singerName ?: "" })
    song.setTryBegin(tryBegin)
    song.setTryEnd(tryEnd)
    mvVid?.let { song.setVideoId(it) }
    filePath?.let { song.setFilePath(it) }
    song.setSdkSongInfo(this)
    return song
}
