/*
 * Takes the head of DownloadManager's queue, marks it running and starts its download; an empty
 * queue leaves everything unchanged.
 */
package com.tencent.qqmusic.qplayer.core.download

class StartNextDownloadAction {
    suspend operator fun invoke() {
        startNextDownloadAction()
    }
}

 suspend fun startNextDownloadAction(){
    fun startNextDownload() {
        // poll removes the item, so this path cannot start it again.
        val next = DownloadManager.getDownloadQueue().poll()
        if (next != null) {
            DownloadManager.markRunning(next)
            DownloadManager.startItemDownload(next.song, next.quality, next.flag)
        }
    }
     startNextDownload()
}
