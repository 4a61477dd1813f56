/*
 * Asks the download store to delete a task's song file, passing an action that clears the song's
 * path and notifies the callback.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.qplayer.core.download.DownloadSongTask
import kotlinx.coroutines.CoroutineScope

internal class DeleteDownloadSongTaskLambda constructor(
    private val task: DownloadSongTask,
    private val songCallback: ((DownloadSongTask) -> Unit)?,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        DownloadDataStoreManager.deleteSongFile(task, true, DeleteDownloadSongTaskAction(task, songCallback))
    }
}
