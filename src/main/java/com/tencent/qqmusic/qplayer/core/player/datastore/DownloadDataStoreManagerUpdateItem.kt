/*
 * Converts one download task to an entity, then syncs and persists it while holding the shared
 * manager mutex.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.qplayer.core.download.DownloadSongTask
import kotlinx.coroutines.sync.withLock

internal class DownloadDataStoreManagerUpdateItem(
    private val task: DownloadSongTask,
    private val callback: (() -> Unit)?
) {

    suspend fun invoke() {
        DownloadDataStoreManager.mutex().withLock {
            val entity = DownloadDataStoreManager.toEntity(task)
            DownloadDataStoreManager.syncEntity(entity)
            DownloadDataStoreManager.dao().updateDownload(entity)
            // The callback runs inside the non-reentrant lock, so it must not take the mutex
            // again.
            callback?.invoke()
        }
    }

}
