/*
 * Holds a song's numeric id and mid string, read from song_id and song_mid.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

data class QSongInfo(
    @SerializedName("song_id")
    val qSongId: Int? = null,
    @SerializedName("song_mid")
    val qSongMid: String? = null,
)
