/*
 * Loads the local songs of one type from the song manager and publishes them into the view model's
 * song state under its list mutex, then refreshes the simple state. If the view model's current
 * type changed during the load, the result is dropped.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal suspend fun loadLocalSong(type: Int, localMusicViewModel: LocalMusicViewModel) {
    MLog.i("LocalMusicViewModel", "fetchLocalSongs type = " + type)
    val songList = LocalSongManager.getInstance().getLocalSongsByType(type)
    // Only the all-songs list is sorted, by position descending.
    if (type == LocalItemType.TYPE_ALL && songList.size > 1) {
        songList.sortByDescending { it.position }
    }

    if (localMusicViewModel.currentType != type) {
        MLog.i("LocalMusicViewModel", "loadLocalSong type changed, ignore load")
        return
    }

    val canReadSongList = songList
    MLog.i(
        "LocalMusicViewModel",
        "loadLocalSong songList.size = " + songList.size + " canReadSongList.size = " + canReadSongList.size
    )
    localMusicViewModel.listMutex.withLock {
        // Bumping forceRefresh makes the new state unequal to the old one, so collectors see an
        // update even when the list is unchanged.
        localMusicViewModel.songStateFlow.update {
            it.copy(
                state = 5,
                data = songList,
                forceRefresh = it.forceRefresh + 1
            )
        }
    }
    localMusicViewModel.refreshSimplyStateWhenLoadSong(type, canReadSongList)
}
