/*
 * Keeps the songs from the current song state whose album id and album name both equal those in
 * the filter bundle.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import android.os.Bundle
import com.tencent.qqmusic.openapisdk.model.SongInfo

suspend fun LocalMusicViewModel.loadLocalAlbumSong(filters: Bundle): List<SongInfo> {
    val albumId = filters.getLong("data_album_id")
    val albumName = filters.getString("data_album_name").orEmpty()
    // Missing keys read as 0 and "", so a bundle with neither key returns an empty list at once.
    if (albumId == 0L && albumName.isEmpty()) {
        return emptyList<SongInfo>().toList()
    }
    return songStateFlow.value.data.filter {
        it.albumId.toLong() == albumId && it.albumName == albumName
    }
}
