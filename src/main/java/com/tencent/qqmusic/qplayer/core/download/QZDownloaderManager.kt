/*
 * Holds one shared QZDownloader for the process, built on first use from UtilContext.getApp() with
 * a DownloadLog and a default QZDownloadConfig, and wraps its download and cancel calls. download
 * folds the three listener outcomes into one Boolean callback and returns the task id that cancel
 * takes. The lazy holder, createDownloader and getDownloader each check a bit in
 * SwordSwitches.switches5 and return the SwordProxy result instead when the proxy reports support.
 */
package com.tencent.qqmusic.qplayer.core.download

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qzdownloader.QZDownloader
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusicsdk.network.download.QZDownloadConfig

@SuppressLint("StaticFieldLeak")
object QZDownloaderManager {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls build only one
     * downloader; the proxy branch can supply the instance instead.
     */
    private val downloaderLazy = lazy {
        val switcher = com.tencent.qqmusic.sword.SwordSwitches.switches5
        run {
            val switch = if (switcher == null) 0 else switcher[279]
            if (!(switch.toInt() and 1 > 0)) return@run
            val proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(
                null,
                this@QZDownloaderManager,
                47033,
            )
            if (proxyResult.isSupported) return@lazy proxyResult.result as QZDownloader
        }
        createDownloader(UtilContext.getApp())
    }

    private fun createDownloader(context: Context): QZDownloader {
        val switcher = com.tencent.qqmusic.sword.SwordSwitches.switches5
        run {
            val switch = if (switcher == null) 0 else switcher[279]
            if (!(switch.toInt() shr 6 and 1 > 0)) return@run
            val proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(
                context,
                this@QZDownloaderManager,
                47039,
            )
            if (proxyResult.isSupported) return@createDownloader proxyResult.result as QZDownloader
        }
        // Log and config are set once at creation, and every later download shares them.
        return QZDownloader(context)
            .setLog(DownloadLog())
            .setConfig(QZDownloadConfig())
    }

    fun getDownloader(): QZDownloader {
        val switcher = com.tencent.qqmusic.sword.SwordSwitches.switches5
        run {
            val switch = if (switcher == null) 0 else switcher[279]
            if (!(switch.toInt() shr 5 and 1 > 0)) return@run
            val proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(
                null,
                this@QZDownloaderManager,
                47038,
            )
            if (proxyResult.isSupported) return@getDownloader proxyResult.result as QZDownloader
        }
        // Reading value runs the lazy block only on the first call; later calls return the same
        // instance.
        return downloaderLazy.value
    }

    /**
     * Downloads [url] to the file [path]; [onResult] gets true when the file is complete and false
     * when the download failed or was cancelled. Returns the task id for [cancel].
     */
    fun download(url: String, path: String, onResult: (Boolean) -> Unit): Int {
        // A new listener is passed with each call, so each task reports only to its own onResult.
        return getDownloader().download(url, path, object : Downloader.DownloadListener() {
            override fun onDownloadSucceed(url: String?, result: DownloadResult?) {
                onResult(true)
            }

            override fun onDownloadFailed(url: String?, result: DownloadResult?) {
                onResult(false)
            }

            // Cancellation reports false just like a failure, so the callback alone cannot tell
            // the two apart.
            override fun onDownloadCanceled(url: String?) {
                onResult(false)
            }
        })
    }

    /** Cancels the download [taskId] returned by [download]. */
    fun cancel(taskId: Int) {
        // This goes through getDownloader, so a cancel before any download still creates the
        // downloader.
        getDownloader().cancel(taskId)
    }
}
