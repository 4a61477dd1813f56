package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicsdk.protocol.SongInfomation

fun SongInfomation.toSongInfo(): SongInfo? {
    // Throws NullPointerException when name, songMediaMid or albumPMId is null; duration is in
    // milliseconds, so 215400 becomes an interval of 215.
    return SongInfo(
        songId, songMid, name!!, albumId = albumId.toInt(), albumMid = albumMid, albumName = albumName,
        singerName = singerName, interval = (duration / 1000).toInt(),
        tryPlayStart = tryPlayStart, tryPlayEnd = tryPlayEnd,
        type = type,
        volumeGain2 = volumeGain, volumePeak2 = volumePeak,
        version = version,
        songMediaMid = songMediaMid!!,
        albumPmid = albumPMId!!, version2 = version, downloadBitRate = downloadBitRate, traceId = trace, tjReport = tjReport,
        btMediaFile = playPath, ext = ext, isNeedEncrypt = isNeedEncrypt, ekey = ekey, songContentRefSongList = url
    ).apply {
        // filePath is not a constructor parameter, so it is copied after construction.
        filePath = this@toSongInfo.filePath
    }
}

fun SongInfomation.toPlayerSongInfo(): SongInfo? {
    return MusicPlayerHelper.getInstance().toSongInfo(this)
}
