/*
 * Builds a database entity from a download task and inserts it, holding the shared download mutex
 * for the whole step.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.qplayer.core.download.DownloadSongTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class AddDownloadSongToDbLambda constructor(
    private val task: DownloadSongTask,
    private val callback: (() -> Unit)?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        DownloadDataStoreManager.mutex.withLock {
            val downloadEntity = DownloadDataStoreManager.createEntity(task)
            // The entity is prepared before the insert. The callback runs only after the insert
            // has returned without throwing.
            DownloadDataStoreManager.prepareEntity(downloadEntity)
            DownloadDataStoreManager.downloadDao.insertDownload(downloadEntity)
            callback?.invoke()
        }
    }
}
