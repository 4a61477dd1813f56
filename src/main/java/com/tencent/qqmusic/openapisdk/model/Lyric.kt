/*
 * Three lyric texts defaulting to empty; the start offset defaults to null.
 */
package com.tencent.qqmusic.openapisdk.model

data class Lyric(
    val lrcLyric: String = "",
    val qrcLyric: String = "",
    val transLyric: String = "",
    // 歌词本身包含的开始时间（毫秒）
    val lyricStartTimeMS: Long? = null,
)
