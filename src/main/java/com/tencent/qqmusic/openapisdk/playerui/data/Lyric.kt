/*
 * Immutable lyric data: the lyric string plus an offset and a start time, both defaulting to zero.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

data class Lyric(
    val qrcLyricString: String,
    val currentSongLyricOffset: Int = 0,
    val lyricStartTime: Long = 0,
)
