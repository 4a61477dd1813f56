/*
 * Returns the local songs stored under the bundle's folder path, or an empty list when the path is
 * missing or empty.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import android.os.Bundle
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo

internal suspend fun loadLocalFolderSong(bundle: Bundle): List<SongInfo> {
    val folderPath = bundle.getString("data_folder_path") ?: ""
    if (folderPath.isEmpty()) {
        return emptyList()
    }
    MLog.i(
        "LocalMusicViewModel",
        "loadLocalFolderSong folderPath = $folderPath"
    )
    val localSongs = LocalSongDBHelper.getSongsByFolderPath(folderPath)
    // Keeps the first song per file path, then sorts by position descending; a null database
    // result becomes an empty list.
    return localSongs?.distinctBy { it.filePath }?.sortedByDescending { it.position } ?: emptyList()
}
