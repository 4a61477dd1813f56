/*
 * Adds each given song to the download queue at a quality picked by DownloadQualityRule. It then
 * either saves a new download entity or puts the song's stored task back into waiting. After the
 * loop, one DOWNLOAD_TASK_ADDED event is sent only if a new entity was saved, and the download
 * service is started when none exists.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.core.download.DownloadEvent
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.datastore.DownloadDataStoreManager

internal suspend fun addSongsToDownloadList(songs: List<SongInfo>, quality: Int) {
    // Set when any song lacks a stored task, so the added event fires at most once per call rather
    // than once per song.
    var taskAddedFlag = false
    DownloadManager.downloadQueue().apply {
        for (song in songs) {
            // skip songs already queued with the requested quality
            if (!any { it.songId == song.songId && it.quality == quality }) {
                // The requested quality may be swapped for one the song can be downloaded at; this
                // value is used for both the queue item and the entity.
                val finalQuality =
                    DownloadQualityRule.findDownloadableQuality(song, quality)
                val item = DownloadManager.DownloadQueueItem(
                    song,
                    finalQuality
                )
                if (!DownloadManager.downloadQueue().contains(item)) {
                    DownloadManager.downloadQueue().add(item)
                }
                val task = DownloadDataStoreManager.findSongTask(song)
                if (task == null) {
                    taskAddedFlag = true
                    // The third argument is true whenever the permission check for this song and
                    // final quality returns anything other than DownloadError.OK.
                    val entity = DownloadManager.createDownloadEntity(
                        song,
                        finalQuality,
                        DownloadPermissionHelper.checkCanDownload(
                            song,
                            finalQuality
                        ) != DownloadError.OK
                    )
                    DownloadDataStoreManager.saveEntity(entity)
                } else {
                    // existing task is put back into the waiting state
                    task.setDownloadStatus(4)
                    // The wait-status event is dispatched from the callback handed to the data
                    // store, not directly here.
                    DownloadDataStoreManager.addWaitStatusCallback(task) {
                        DownloadManager.dispatchEvent(
                            DownloadEvent.DOWNLOAD_WAIT_STATUS_CHANGE,
                            task
                        )
                    }
                }
            }
        }
    }
    if (taskAddedFlag) {
        DownloadManager.dispatchEvent(DownloadEvent.DOWNLOAD_TASK_ADDED, null)
    }

    // Starts the service only when DownloadManager has none.
    if (DownloadManager.getDownloadService() == null) {
        DownloadManager.ensureServiceStarted()
    }
}
