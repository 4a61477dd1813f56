/*
 * Deletes the downloads for a batch of songs while holding the shared download mutex. One deletion
 * runs concurrently per song, and success or failure is reported once through the completion
 * callback.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.download.DownloadSongTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.withLock

internal class DeleteDownloadSongsLambda constructor(
    private val songs: List<SongInfo>,
    private val completionCallback: ((Boolean) -> Unit)?,
    private val songCallback: ((DownloadSongTask) -> Unit)?,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        DownloadDataStoreManager.mutex.withLock {
            try {
                MLog.d("DownloadDataStoreManager", "deleteDownloadSongs size: ${songs.size}")

                // Songs with no buildable download task are skipped, and each remaining song gets
                // its own async deletion. awaitAll rethrows the first failure, and the catch below
                // reports it as false.
                songs.mapNotNull { song ->
                    DownloadDataStoreManager.createDownloadTask(song)?.let { task ->
                        scope.async {
                            DeleteDownloadSongTaskLambda(task, songCallback).invoke(this)
                        }
                    }
                }.awaitAll()
                // Reached only when every started deletion finished without throwing, so an empty
                // song list also reports true.
                completionCallback?.invoke(true)
            } catch (e: Exception) {
                MLog.e("DownloadDataStoreManager", "deleteDownloadSongs error: $e")
                completionCallback?.invoke(false)
            }
        }
    }
}
