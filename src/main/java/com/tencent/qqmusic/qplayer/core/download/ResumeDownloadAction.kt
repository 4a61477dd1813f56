/*
 * Invoking it sends the given task to DownloadManager with a DOWNLOAD_WAIT_STATUS_CHANGE event and
 * does nothing else.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.openapisdk.core.download.DownloadEvent
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask

class ResumeDownloadAction(val task: DownloadTask) : Function0<Unit> {
    override fun invoke() {
        notifyWaitStatus()
    }

    private fun notifyWaitStatus() {
        DownloadManager.notifyStatus(DownloadEvent.DOWNLOAD_WAIT_STATUS_CHANGE, task)
    }
}
