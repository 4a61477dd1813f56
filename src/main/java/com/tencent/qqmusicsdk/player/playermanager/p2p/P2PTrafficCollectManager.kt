/*
 * Tracks P2P traffic collection for each download task id. It creates one P2PTrafficCollector per
 * id and drops it when the task stops, fails or finishes. startDownload must come first for an id,
 * and later calls for the same id are ignored until stopDownload removes it. All collectors report
 * traffic deltas to one shared listener, which passes each delta and its bundle to the player
 * service's special-need implementation when one exists. buildBundle and buildDownloadBundle build
 * that per-task bundle from song info, bitrate, URLs and a local-URL flag.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs
import com.tencent.qqmusicsdk.protocol.SongInfomation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object P2PTrafficCollectManager {

    private val TAG = "P2PTrafficCollectManager"

    /**
     * Active collectors, keyed by task id.
     */
    private val collectors = HashMap<Int, P2PTrafficCollector>()

    @JvmStatic
    fun buildBundle(downloadUrl: List<String>, args: PlayArgs?, isLocalUrl: Boolean): Bundle {
        val info = args?.songInfo
        // A missing extras bundle gives a null bitrate, while a present bundle without the key
        // gives 0 from getInt.
        val bitrate = args?.extras?.getInt("bitrate")
        return buildDownloadBundle(downloadUrl, info, bitrate, isLocalUrl)
    }

    fun buildDownloadBundle(
        downloadUrl: List<String>,
        songInfo: SongInfomation?,
        bitrate: Int?,
        isLocalUrl: Boolean
    ): Bundle {
        val bundle = Bundle()
        bundle.putString("file_name", songInfo?.name)
        bundle.putString("song_id", songInfo?.songId?.toString())
        // A null bitrate is stored as the string "null" rather than left out.
        bundle.putString("song_bitrate", bitrate.toString())
        if (bitrate != null) {
            bundle.putString(
                "song_size",
                songInfo?.let { QQMusicConfigNew.getSongFileSize(it, bitrate).toString() }
            )
        }
        bundle.putBoolean("is_local_url", isLocalUrl)
        // Several URLs become one string, so [a, b] is stored as "a, b".
        bundle.putString("download_url", downloadUrl.joinToString(", "))
        return bundle
    }

    fun onDownloadFailed(taskId: Int) {
        MLog.d(TAG, "[onDownloadFailed], taskId = $taskId")
        stopDownload(taskId)
    }

    fun onDownloadFinished(taskId: Int) {
        MLog.d(TAG, "[onDownloadFinish], taskId = $taskId")
        stopDownload(taskId)
    }

    fun startDownload(downloadId: Int, fileId: String, taskType: QMP2PTaskType, args: Bundle?) {
        if (collectors[downloadId] != null) {
            return
        }
        MLog.d(TAG, "[startDownload], taskId = $downloadId, fileId = $fileId, taskType = $taskType")
        val collector = P2PTrafficCollector(fileId, args, trafficListener)
        collector.startDownload(downloadId)
        collectors[downloadId] = collector
    }

    fun stopDownload(taskId: Int) {
        collectors[taskId]?.let {
            MLog.d(TAG, "[stopDownload], taskId = $taskId")
            it.stopDownload(taskId)
            collectors.remove(taskId)
        }
    }

    /**
     * All collectors share this listener, and a delta is dropped when no special-need
     * implementation is available.
     */
    private val trafficListener = object : TrafficCollectInterface {

        override fun collect(diff: Long, args: Bundle?) {
            QQPlayerServiceNew.getSpecialNeedImpl()?.notifyEvent(diff, args)
        }
    }

    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        MLog.e(TAG, "launchIO failed", e)
    }

    /**
     * The supervisor job keeps one failed child from cancelling its siblings, and failures are
     * only logged.
     */
    val scope = CoroutineScope(SupervisorJob() + exceptionHandler + Dispatchers.IO)
}
