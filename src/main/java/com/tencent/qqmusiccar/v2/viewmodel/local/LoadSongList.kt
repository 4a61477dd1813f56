/*
 * Returns the given songs without those marked as long-audio songs.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusic.openapisdk.model.SongInfo

internal suspend fun loadSongList(raw: List<SongInfo>): List<SongInfo> {
    return raw.filter { !it.isLongAudioSong }
}
