package com.tencent.qqmusic.qplayer.core.refresh

import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Refreshes the song info of the songs kept in the local song database after a business event
 * (login, VIP or song status change), as PlayListRefreshHandler does for the play list. Only
 * songs with an online id can be refreshed; the refreshed rows are written back in place.
 */
object SongListDBRefreshHandler {
    private const val TAG = "SongListDBRefreshHandler"

    /**
     * @param isEvent1005 true when the refresh comes from event 1005; it is logged, every stored
     * song with an online id is refreshed either way.
     */
    suspend fun refresh(isEvent1005: Boolean) {
        val stored = LocalSongDBHelper.getAllSongs().filter { it.songId > 0 }
        MLog.i(TAG, "[refresh] isEvent1005=$isEvent1005, songs=${stored.size}")
        if (stored.isEmpty()) {
            return
        }
        val pathById = stored.associate { it.songId to it.filePath }
        // The server copy knows nothing of the local file, so each row keeps its own path.
        val refreshed = SongInfoRefreshHandler.refreshPlayList(stored).onEach { song ->
            if (song.filePath.isNullOrEmpty()) {
                song.filePath = pathById[song.songId]
            }
        }
        val ok = LocalSongDBHelper.updateSongs(refreshed)
        MLog.i(TAG, "[refresh] updated ${refreshed.size} songs, success=$ok")
    }
}
