package com.tencent.qqmusic.storage.scan

/**
 * 扫描的歌曲
 */
data class MediaSong(
    var songName: String,                    // 歌曲名
    var singerName: String,                  // 歌手名
    var albumName: String,                   // 所属专辑名
    var songPath: String,                    // 歌曲路径
    var songDuration: Int,                   // 歌曲时长
    var songSize: Long,                      // 歌曲大小
)
