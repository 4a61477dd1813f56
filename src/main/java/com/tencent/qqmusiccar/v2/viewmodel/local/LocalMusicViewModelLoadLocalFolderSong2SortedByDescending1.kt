/*
 * Returns the songs whose file sits directly in the bundle's folderPath, with the highest position
 * first.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import android.os.Bundle
import com.tencent.qqmusic.openapisdk.model.SongInfo

suspend fun LocalMusicViewModel.loadLocalFolderSong(filters: Bundle): List<SongInfo> {
    val folderPath = filters.getString("folderPath")
    // Cutting at the last slash drops the file name, so "/music/a.mp3" gives "/music".
    return songStateFlow.value.data.filter { it.filePath?.substringBeforeLast('/') == folderPath }
        .sortedByDescending { it.position }
}
