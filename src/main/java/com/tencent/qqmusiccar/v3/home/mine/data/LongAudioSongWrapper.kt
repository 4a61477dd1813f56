/*
 * Holds one SongInfo as the element type for long audio songs.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusic.openapisdk.model.SongInfo

data class LongAudioSongWrapper(
    val song: SongInfo,
)
