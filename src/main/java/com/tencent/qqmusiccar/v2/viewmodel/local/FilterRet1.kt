/*
 * Picks songs for a tab code: folder (3), album (2, 6), song list (7) and singer (4) tabs are
 * reloaded, and other codes get a copy of ret.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import android.os.Bundle
import com.tencent.qqmusic.openapisdk.model.SongInfo

suspend fun LocalMusicViewModel.filter(
    tabs: Int,
    filters: Bundle,
    ret: List<SongInfo>
): List<SongInfo> {
    return when (tabs) {
        3 -> loadLocalFolderSong(filters)
        2, 6 ->  //2 or 6
            loadLocalAlbumSong(filters)

        7 ->  //7
            loadSongList(ret)

        4 -> loadLocalSingerSong(filters)
        else -> ret.toList()
    }
}
