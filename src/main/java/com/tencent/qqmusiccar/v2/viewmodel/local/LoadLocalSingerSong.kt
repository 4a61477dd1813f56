/*
 * Selects the songs already held in the view model's song state whose main singer, or any other
 * singer, matches both the bundle's singer id and singer name.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import android.os.Bundle
import com.tencent.qqmusic.openapisdk.model.SongInfo

internal suspend fun loadLocalSingerSong(bundle: Bundle, localMusicViewModel: LocalMusicViewModel): List<SongInfo> {
    val singerId = bundle.getLong("data_singer_id")
    val singerName = bundle.getString("data_singer_name") ?: ""
    val localSongs = mutableListOf<SongInfo>()
    localMusicViewModel.songStateFlow.value.data.forEach {
        // A missing singer id counts as 0, and an empty singer name never matches.
        if ((it.singerId?.toLong() ?: 0L) == singerId && it.singerName == singerName && singerName.isNotEmpty()) {
            localSongs.add(it)
        } else if (it.otherSingerList?.any { singer ->
                singer.name == singerName && singerName.isNotEmpty() && singer.id.toLong() == singerId
        } == true) {
            localSongs.add(it)
        }
    }
    return localSongs.toList()
}
