/*
 * Downloads a URL to a local path through QZDownloader and reports the outcome to a
 * SuperSoundConfigure callback. It first deletes and recreates the target file. If that fails, the
 * callback gets -100 for both codes and no download starts. Finished and unfinished downloads both
 * report respCode and errorCode through the same onDownloadFinished call, so the caller has to
 * tell success from failure by those codes alone.
 */
package com.tencent.qqmusic.supersound.extra

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusic.qzdownloader.QZDownloader
import com.tencent.qqmusic.supersound.SuperSoundConfigure
import java.io.File
import java.io.IOException

internal class DownloaderImpl(private val mContext: Context) : SuperSoundConfigure.Downloader {
    companion object {
        private const val TAG = "DownloaderImpl"
    }

    override fun download(
        url: String,
        path: String,
        callback: SuperSoundConfigure.DownloaderCallback
    ) {
        // A fresh downloader and request are built on every call, so no state is shared between
        // downloads.
        val downloader = QZDownloader(mContext)
        val msg = RequestMsg(url)
        msg.cancelled = true

        // Any file already at the path is removed first, so createNewFile only reports a
        // failure when the file cannot be created.
        val file = File(path)
        var ret = false
        try {
            file.delete()
            ret = file.createNewFile()
        } catch (e: IOException) {
            // On IOException ret stays false, which sends control to the -100 branch below.
            SuperSoundConfigure.getLogProxy().e(TAG, "createNewFile", e)
        }
        if (ret) {
            downloader.download(
                msg,
                2,
                path,
                object : DownloadServiceListener() {
                    override fun onFinish(
                        resultState: Int,
                        respCode: Int,
                        errorCode: Int,
                        bundle: Bundle
                    ) {
                        // The log records whether the file exists at finish, which helps spot a
                        // reported success that left no file behind.
                        SuperSoundConfigure.getLogProxy().i(
                            TAG,
                            "onFinish resultState:$resultState respCode:$respCode errorCode:$errorCode url:$url file:${File(
                                path
                            ).exists()} path:$path"
                        )
                        callback.onDownloadFinished(
                            respCode,
                            errorCode
                        )
                    }

                    override fun onUnFinish(
                        resultState: Int,
                        respCode: Int,
                        errorCode: Int,
                        bundle: Bundle
                    ) {
                        SuperSoundConfigure.getLogProxy().e(TAG, "onUnFinish resultState:$resultState respCode:$respCode errorCode:$errorCode url:$url")
                        // An unfinished download is reported through the same method as a finished
                        // one, with only the codes to tell them apart.
                        callback.onDownloadFinished(respCode, errorCode)
                    }

                    override fun onDownloading(
                        bundle: Bundle,
                        receivedSize: Long,
                        totalSize: Long
                    ): Boolean {
                        // Progress updates are not forwarded to the callback.
                        return false
                    }
                })
        } else {
            // Both codes are -100 when the local file could not be created, which separates this
            // case from codes returned by the downloader.
            callback.onDownloadFinished(-100, -100)
        }
    }
}
