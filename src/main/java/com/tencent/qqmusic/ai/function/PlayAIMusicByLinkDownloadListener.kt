/*
 * Handles the download step of playing an AI track by link. On failure it sends a message to the
 * play listener. On success it copies the downloaded file to the local path that AICommonImpl
 * builds from fileName, then starts local playback of playPath through playCallback. Each callback
 * first checks its own switch bit and the proxy.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.function.base.IAICommon
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.qplayer.core.voiceplay.LinkSongPlayManager
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// AICommonImpl.playAIMusicByLink的下载监听：下载完成后复制文件并开始播放
class PlayAIMusicByLinkDownloadListener(
    private val listener: IAICommon.OnPlayListener,
    private val sourcePath: String,
    private val impl: AICommonImpl,
    private val fileName: String,
    private val playPath: String,
    private val playCallback: PlayAIMusicCallback
) : Downloader.DownloadListener() {
    override fun onDownloadFailed(url: String?, result: DownloadResult?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1282].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, result), this, 43857).isSupported
        ) {
            return
        }
        MLog.d("AICommonImpl", "onDownloadFailed:$url, $result")
        // Nothing plays, so the listener gets an error message, not onPlayStart.
        listener.onPlayMessage("下载失败")
    }

    override fun onDownloadProgress(
        url: String?,
        downloaded: Long,
        total: Long,
        speed: Long
    ) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1285].toInt() shr 4 and 1) > 0) {
            // The proxy result is ignored here, and progress has no other handling.
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, downloaded, total, speed), this, 43885)
        }
    }

    override fun onDownloadSucceed(url: String?, result: DownloadResult?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1283].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, result), this, 43868).isSupported
        ) {
            return
        }
        // The copy finishes before playLocalFile is called, which plays playPath rather than the
        // destination returned by buildLocalPath; url and result are not used on this path.
        FileUtils.copyFile(sourcePath, impl.buildLocalPath(fileName))
        MLog.d("AICommonImpl", "begin play $fileName")
        LinkSongPlayManager.playLocalFile(playPath, playCallback)
    }
}
