package com.tencent.qqmusiccar.utils

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.download.DownloadStatus
import com.tencent.qqmusic.qplayer.core.download.DownloadSongTask
import com.tencent.qqmusic.qplayer.core.player.datastore.DownloadDataStoreManager
import com.tencent.qqmusiccar.business.musicdownload.DownloadTask_Song
import com.tencent.qqmusiccar.common.download.DownloadTask
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Copies the songs the app's own download list has finished (status 40, file on disk) into the
 * SDK's download store, so the SDK lists and plays them as downloaded. Songs the store already
 * holds are updated in place.
 */
class SyncDownloadTaskToSdkDbCallback(
    private val taskList: List<DownloadTask>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var synced = 0
        for (task in taskList) {
            val songTask = task as? DownloadTask_Song ?: continue
            val song = songTask.songInfo ?: continue
            if (songTask.status != STATUS_FINISHED) {
                continue
            }
            val dir = songTask.saveDir ?: continue
            val fileName = songTask.fileName ?: continue
            val file = File(dir, fileName)
            if (!file.exists()) {
                continue
            }
            val sdkTask = DownloadSongTask(song, "", file.absolutePath, songTask.quality, dir, fileName)
            sdkTask.setDownloadStatus(DownloadStatus.SUCCESS)
            DownloadDataStoreManager.addTask(sdkTask, null)
            synced++
        }
        MLog.i(TAG, "[invoke] synced $synced of ${taskList.size} tasks")
    }

    private companion object {
        const val TAG = "SyncDownloadTaskToSdkDb"

        /** Status of a task whose file is complete (see DownloadTask). */
        const val STATUS_FINISHED = 40
    }
}
