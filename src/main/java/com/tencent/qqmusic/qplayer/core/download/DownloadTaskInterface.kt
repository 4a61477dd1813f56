/*
 * Contract for a download task: a suspending start, plus pause and cancel.
 */
package com.tencent.qqmusic.qplayer.core.download

interface DownloadTaskInterface {
    suspend fun startDownload(byUser: Boolean = false)
    fun pause()
    fun cancel()
}
