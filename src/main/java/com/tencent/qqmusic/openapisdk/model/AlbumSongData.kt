/*
 * Pairs a song list with an Int orderBy value; @Keep protects it from code shrinking.
 */
package com.tencent.qqmusic.openapisdk.model

import androidx.annotation.Keep

@Keep
data class AlbumSongData(
    val songList: List<SongInfo>,
    val orderBy: Int
)
