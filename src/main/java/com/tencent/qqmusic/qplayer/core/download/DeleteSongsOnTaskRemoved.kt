/*
 * Dispatches DOWNLOAD_TASK_REMOVED through DownloadManager, carrying the removed task as payload.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.openapisdk.core.download.DownloadEvent

internal object DeleteSongsOnTaskRemoved {
    fun onTaskRemoved(task: DownloadSongTask) {
        DownloadManager.dispatchEvent(DownloadEvent.DOWNLOAD_TASK_REMOVED, task)
    }
}
