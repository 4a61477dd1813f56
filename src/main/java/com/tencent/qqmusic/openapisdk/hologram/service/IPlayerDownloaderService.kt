/*
 * Maps a URL to a download path, initializes with a thread count, starts a request with a buffer
 * size, cache path and listener, and reads bytes by task id.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

import android.content.Context
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener

interface IPlayerDownloaderService: IService {
    fun getDownloadPath(url: String?): String
    fun initDownloader(context: Context, threadCount: Int)
    fun startDownload(
        context: Context,
        request: RequestMsg,
        bufferSize: Int,
        cachePath: String,
        listener: DownloadServiceListener
    ): Int

    fun readBuffer(taskId: Int, data: ByteArray, socketTimeoutMillis: Int): Int
}
