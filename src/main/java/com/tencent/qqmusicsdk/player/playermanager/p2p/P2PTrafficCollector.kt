/*
 * Tracks how many bytes a P2P transfer of one file downloads while active, and reports the total
 * to a listener. startDownload polls on a shared coroutine scope every 30 seconds. Each poll
 * parses the file's transport status JSON into ResInfo and adds any growth in downloadSize.
 * stopDownload clears the flag, polls once more and reports the sum together with the bundle.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import android.os.Bundle
import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class P2PTrafficCollector(
    private val fileId: String,
    private val bundle: Bundle?,
    private val listener: TrafficCollectInterface?
) {

    /**
     * -1 means no sample has been taken yet, so the first reading becomes the baseline rather than
     * being counted.
     */
    private var lastDownloadSize: Long = -1
    private var totalDownloadSize = 0L
    private var downloading = false

    private fun collectTraffic(fileId: String) {
        val resInfoStr =
            AudioStreamP2PHelper.getTransportUrl(fileId) ?: return
        MLog.d(
            TAG,
            "[collectTraffic], resInfo: $resInfoStr"
        )
        val resInfo =
            GsonHelper.safeFromJsonString(resInfoStr, ResInfo::class.java) ?: return
        // Status for another resource is ignored, and so is a status with no downloadSize.
        if (fileId == resInfo.resID) {
            if (resInfo.downloadSize != null) {
                if (lastDownloadSize == -1L) {
                    lastDownloadSize = resInfo.downloadSize
                    MLog.d(
                        TAG,
                        "[collectTraffic], init download size: $lastDownloadSize"
                    )
                } else {
                    // E.g. readings of 500 then 800 add 300. The baseline moves even when the
                    // difference is zero or negative, and such a difference adds nothing.
                    val realDownloadSize = resInfo.downloadSize - lastDownloadSize
                    lastDownloadSize = resInfo.downloadSize
                    if (realDownloadSize > 0) {
                        MLog.d(
                            TAG,
                            "[collectTraffic], fileId = $fileId, realDownloadSize = $realDownloadSize"
                        )
                        totalDownloadSize += realDownloadSize
                    }
                }
            }
        }
    }

    fun startDownload(taskId: Int) {
        MLog.d(
            TAG,
            "[startDownload], taskId: $taskId, fileId: $fileId"
        )
        downloading = true
        // The flag is checked only after each 30-second delay.
        P2PTrafficCollectManager.scope.launch {
            while (downloading) {
                collectTraffic(fileId)

                delay(1000 * 30)
            }
        }
    }

    fun stopDownload(taskId: Int) {
        downloading = false
        // Picks up bytes downloaded since the last periodic poll.
        collectTraffic(fileId)
        MLog.d(
            TAG,
            "[stopDownload], taskId: $taskId, fileId: $fileId, totalDownloadSize: $totalDownloadSize"
        )
        listener?.collect(totalDownloadSize, bundle)
    }

    @Keep
    data class ResInfo(
        val resID: String?,
        val extInfo: String?,
        val cacheTag: String?,
        val fileSize: Long?,
        val downloadSize: Long?,
        val lastAccTime: Long?
    )
    companion object {
        private const val TAG = "P2PTrafficCollector"
    }
}
