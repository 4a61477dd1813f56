/*
 * Declares the callbacks for song P2P downloads: progress with a total size and offset, finish,
 * and an error code, each with an optional file path.
 */
package com.tencent.qqmusicsdk.player.playermanager.downloader

interface IP2PSongDownloader {

    interface P2PDownloadListener {
        fun onDownloadProgress(
            progress: Int,
            totalSize: Long,
            currentOffset: Long,
            filePath: String?,
        )

        fun onDownloadFinished(filePath: String?)

        fun onDownloadError(errorCode: Int, filePath: String?)
    }
}
