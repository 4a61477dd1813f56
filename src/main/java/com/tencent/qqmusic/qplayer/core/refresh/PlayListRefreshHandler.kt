/*
 * Refreshes song details for the whole current playlist in a background coroutine and swaps the
 * result into the player. refreshList copies the playlist, passes it to SongInfoRefreshHandler,
 * syncs the two lists and updates download state. It then replaces the playlist and hands the old
 * and new versions of the current song to handleCurrentSongPlayStatue. That helper stops playback
 * when the song's whole-play ability changed and restarts it after a short wait if it was playing
 * and is still playable.
 */
package com.tencent.qqmusic.qplayer.core.refresh

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.getSongUniqueId
import com.tencent.qqmusic.openapisdk.business_common.utils.syncSongInfoList
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.download.DownloadManager
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

object PlayListRefreshHandler {

    /**
     * Holds the running refresh so that a new call can cancel it.
     */
    private var refreshJob: Job? = null

    private suspend fun handleCurrentSongPlayStatue(oldPlayingSong: SongInfo?, newPlayingSong: SongInfo?) {
        val mgr = MusicPlayerHelper.getInstance()
        MLog.i("PlayListRefreshHandler", "handleCurrentSongPlayStatue ${oldPlayingSong?.canPlayWhole()},${newPlayingSong?.canPlayWhole()}")
        // Nothing happens unless both versions exist and canPlayWhole differs, e.g. true before
        // and false after.
        if (oldPlayingSong == null || newPlayingSong == null || oldPlayingSong.canPlayWhole() == newPlayingSong.canPlayWhole()) {
            return
        }
        // Read before stopPlayback so that the restart decision reflects the earlier state.
        val isPlaying = PlayStateHelper.isPlayingForUI()
        MLog.d("PlayListRefreshHandler", "handleCurrentSongPlayStatue stop")
        mgr.stopPlayback()
        if (newPlayingSong.canPlay() && isPlaying) {
            MLog.d("PlayListRefreshHandler", "handleCurrentSongPlayStatue 1")
            try {
                Thread.sleep(500)
            } catch (e: Exception) {
                // an interrupted wait is ignored
            }
            // Restarts from position 0 only if nothing resumed playback during the 500 ms wait.
            if (!PlayStateHelper.isPlayingForUI()) {
                MLog.d("PlayListRefreshHandler", "handleCurrentSongPlayStatue 2")
                mgr.play(0)
            } else {
                MLog.d("PlayListRefreshHandler", "handleCurrentSongPlayStatue 3")
            }
        }
    }

    fun refreshList() {
        refreshJob?.cancel()
        refreshJob = AppScope.launchIO {
            MLog.d("PlayListRefreshHandler", "start [refresh] ")
            val mgr = MusicPlayerHelper.getInstance()
            // A null playlist ends the job; the copy keeps the player's own list unchanged while
            // it is refreshed.
            var songList = mgr.getPlayListCopy()?.toMutableList() ?: return@launchIO
            if (songList.isEmpty()) {
                return@launchIO
            }
            val processList = SongInfoRefreshHandler.refreshPlayList(songList)
            syncSongInfoList(songList, processList)
            MLog.d("PlayListRefreshHandler", "[refresh] new list end")
            // delay is cancellable, so a refresh cancelled by a newer call ends here before it
            // touches the playlist.
            delay(1)
            val newList = processList
            MLog.d("PlayListRefreshHandler", "[refresh] new list is ${newList.size}")
            if (newList.isNotEmpty()) {
                // replace
                DownloadManager.refreshDownloadState(newList)
                // Taken before the update so that the match below finds the refreshed copy of the
                // song that was current.
                val oldSong = mgr.getCurrentSong()
                mgr.updateSongAndInformationInPlayList(
                    newList,
                    0
                )
                // Matches on unique id and skips id -1; with no match the result is null, and the
                // status check returns at once.
                val curHosk = newList.firstOrNull { it -> oldSong != null && getSongUniqueId(it) == getSongUniqueId(oldSong) && getSongUniqueId(it) != -1L }
                handleCurrentSongPlayStatue(oldSong, curHosk)
            }
        }
    }
}
