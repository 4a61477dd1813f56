/*
 * Converts SongInfomation to the SDK SongInfo in two ways: a direct field-by-field mapping, or
 * delegation to MusicPlayerHelper.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicsdk.protocol.SongInfomation

fun SongInfomation.toSongInfo(): SongInfo? {
    // name!! throws if name is null, so this path never returns null. duration uses integer
    // division, so 215900 becomes 215.
    return SongInfo(
        songId, songMid, name!!, albumId = albumId.toInt(), albumMid = albumMid, albumName = albumName,
        singerName = singerName, duration = (duration / 1000).toInt(),
        tryBegin = tryPlayStart, tryEnd = tryPlayEnd,
        songType = type,
        songVersion = version,
        downloadBitRate = downloadBitRate, trace = trace,
        songPlayUrl = url, songEKeyStandard = ekey
    ).apply {
        // filePath, tjReport and ext are copied inside apply, after the object is built.
        filePath = this@toSongInfo.filePath
        tjReport = this@toSongInfo.tjReport
        ext = this@toSongInfo.ext
    }
}

fun SongInfomation.toPlayerSongInfo(): SongInfo? {
    return MusicPlayerHelper.getInstance().toSongInfo(this)
}
