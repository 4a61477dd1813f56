/*
 * Drives one download through a P2P download service and relays its finish, failure and progress
 * callbacks to a P2PDownloadListener, identifying the download by url. On finish, the service's
 * file for fileId is renamed to destPath. On failure, the task is stopped. After either, the
 * service's memory and storage cache for fileId is cleared. While progress arrives, an offline
 * speed limit that doubles every decayInterval seconds is pushed to the task as JSON config. The
 * lateinit fields must be set before any callback fires, or reading them throws.
 */
package com.tencent.qqmusicsdk.player.playermanager.downloader

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloadTaskListener
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloader
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PClearMode
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PTaskType
import org.json.JSONObject
import kotlin.math.max

open class P2PDownloader {
    /**
     * Passed as the identifier to every listener callback, in place of fileId.
     */
    private lateinit var url: String
    /**
     * Locates the service's downloaded file and its cache entry. An empty value makes renaming
     * fail with ERROR_NO_FILE_ID.
     */
    private lateinit var fileId: String
    /**
     * Final location that the downloaded file is renamed to.
     */
    private lateinit var destPath: String
    /**
     * Readable from outside, but assignable only inside this class.
     */
    lateinit var listener: P2PDownloadListener
        private set
    //P2P服务
    @JvmField
    protected var downloader: IQMP2PDownloader? = null

    //服务指派的任务id
    private var taskId: Int = 0
    /**
     * Guards the failure handler: once a finish or failure clears it, any later failure callback
     * is ignored.
     */
    private var downloading: Boolean = false

    //离线网络下载限速开关
    @JvmField
    protected var speedLimit = 0
    /**
     * decayInterval is the number of seconds per doubling of speedLimit. If either value is zero
     * or less, progress reports do not update the limit.
     */
    @JvmField
    protected var decayInterval = 0
    /**
     * Epoch milliseconds when limiting began. Zero turns off the doubling, so the base speedLimit
     * is used.
     */
    private var speedLimitStartTime: Long = 0
    /**
     * Last limit sent to the service, so unchanged values are not sent again. It starts at 0,
     * which matches sending no limit.
     */
    private var lastSetSpeedLimit: Int = 0

    companion object {}

    /**
     * On finish, the entry's ordinal is passed as errorCode to onDownloadError, so reordering the
     * entries changes the reported codes.
     */
    enum class P2PDownloadErrorCode {
        ERROR_NONE, // 下载成功
        ERROR_NO_DOWNLOAD_PROXY,//下载失败，p2p服务未初始化
        ERROR_NO_FILE_ID,//下载失败，fileId为空
        ERROR_START_OFFLINE_DOWNLOAD_FAILED,//下载失败，开启下载任务失败
        ERROR_RENAME_FILE_FAILED,//下载失败，拷贝或者重命名下载好的文件失败
        ERROR_CANCELED, //下载失败，下载被取消
    }
    /**
     * Every callback receives the download url as its first argument, even though the parameter is
     * named fileId.
     */
    interface P2PDownloadListener {
        fun onDownloadError(fileId: String, errorCode: Int, errMsg: String?)
        fun onDownloadProgress(fileId: String, totalSizeByte: Long, successDownloadSizeByte: Long, downloadRate: String?)
        fun onDownloadSuccess(fileId: String)
    }

    private val tpDownloadListener = object : IQMP2PDownloadTaskListener {

        // Renames the file first, then reports success or the rename error's ordinal, and only
        // after that clears the service cache.
        override fun onFinish() {
            MLog.i("P2PDownloader", "TPDownload onDownloadFinish url = $url ")

            downloading = false
            val ret = renameDownloadedFile()
            if (ret != P2PDownloadErrorCode.ERROR_NONE) {
                listener.onDownloadError(url, ret.ordinal, ret.toString())
            } else {
                listener.onDownloadSuccess(url)
            }
            queryTaskStatus()
        }

        // Handled as a failure. Only the first call while downloading acts: it stops the task when
        // taskId is positive, reports the service's errorCode, and clears the cache. A throw from
        // stopTask is logged, so the error still reaches the listener.
        override fun onProgress(moduleID: Int, errorCode: Int) {
            if (!downloading) {
                return
            }
            downloading = false
            MLog.e("P2PDownloader", "TPDownload onDownloadError url = $url moduleID = $moduleID errorCode = $errorCode")

            if (taskId > 0) {
                try {
                    downloader?.stopTask(taskId, QMP2PTaskType.DOWNLOAD)
                } catch (e: Throwable) {
                    MLog.e("P2PDownloader", "TPDownload onDownloadError error=", e)
                }
            }
            listener.onDownloadError(url, errorCode, null)
            queryTaskStatus()
        }

        // Forwards total size before current size to match the listener's parameter order, and
        // re-evaluates the speed limit on each report.
        override fun onReport(moduleID: Int, currentDownloadSizeByte: Long, totalFileSizeByte: Long) {
            MLog.d("P2PDownloader", "onDownloadProgressUpdate currentDownloadSizeByte = $currentDownloadSizeByte totalFileSizeByte = $totalFileSizeByte")
            listener.onDownloadProgress(url, totalFileSizeByte, currentDownloadSizeByte, null)
            //更新限速
            if (speedLimit > 0 && decayInterval > 0) {
                updateOfflineSpeedLimit()
            }
        }

    }

    /**
     * Computes speedLimit × 2^k, where k is the whole seconds since speedLimitStartTime divided by
     * decayInterval. For example, speedLimit 100, decayInterval 10 and 25 s elapsed give k = 2 and
     * a limit of 400. A clock earlier than the start time clamps the elapsed time to 0.
     */
    private fun updateOfflineSpeedLimit() {
        //离线网络限速时，计算需要设置的下载速度
        var speedInUse = 0
        if (speedLimit > 0) {
            speedInUse = speedLimit
            if (speedLimitStartTime > 0 && decayInterval > 0) {
                //衰减速度 v(i+1) = v(i)*2，i =（t(i+1)-t(i)）/dt,v(0) = 初始速度
                val timesDecayed = max((System.currentTimeMillis() - speedLimitStartTime) / 1000, 0L) / decayInterval
                speedInUse *= Math.pow(2.0, timesDecayed.toDouble()).toInt()
            }
        }
        // Only a changed value is sent, so the service is updated at most once per doubling step.
        if (speedInUse != lastSetSpeedLimit) {
            MLog.d("P2PDownloader", "updateOfflineSpeedLimit speedLimit = $speedInUse lastSetSpeedLimit = $lastSetSpeedLimit")
            lastSetSpeedLimit = speedInUse
            // The speed is sent inside a window from 0:00 to 24:00. A speed of 0 sends an empty
            // string instead.
            val speedLimitStr = if (speedInUse > 0) {
                "0:00,24:00,$speedInUse,0"
            } else {
                ""
            }
            val newProxyConfig = JSONObject().apply {
                put("OfflineSpeedLimit", speedLimitStr)
            }
            // Sent as JSON under the task's proxy_config key. Nothing is sent while downloader is
            // null.
            downloader?.updateTaskInfo(taskId, "proxy_config", newProxyConfig.toString())
        }
    }

    /**
     * 将下载好的文件重命名为指定的文件名
     */
    open fun renameDownloadedFile(): P2PDownloadErrorCode {
        // Gives ERROR_NONE on success, ERROR_RENAME_FILE_FAILED when FileUtils.renameFile returns
        // false, and ERROR_NO_FILE_ID when fileId is empty. Subclasses can override how the file
        // is moved.
        val ret: P2PDownloadErrorCode
        //将下载好的文件重命名为指定的文件名
        if (fileId.isNotEmpty()) {
            // The source is the service's own storage path for fileId, as resolved by
            // AudioStreamP2PHelper.
            val srcPath = AudioStreamP2PHelper.getFilePath(fileId)
            val srcFile = QFile(srcPath)
            val destFile = QFile(destPath)
            val ok = FileUtils.renameFile(srcFile, destFile)
            MLog.i("P2PDownloader", "onDownloadFinish srcFile = $srcFile,destFile = $destFile,renameTo ret = $ok")
            if (!ok) {
                MLog.i("P2PDownloader", "TPDownload onDownloadFinish rename failed!")
                ret = P2PDownloadErrorCode.ERROR_RENAME_FILE_FAILED
            } else {
                ret = P2PDownloadErrorCode.ERROR_NONE
            }
        } else {
            MLog.i("P2PDownloader", "TPDownload onDownloadFinish fileId is empty!")
            ret = P2PDownloadErrorCode.ERROR_NO_FILE_ID
        }
        return ret
    }

    /**
     * Clears the service's memory and storage cache for fileId and returns the service's result,
     * or null when downloader is null.
     */
    open fun queryTaskStatus(): Int? {
        return downloader?.clearCache(fileId, QMP2PClearMode.MODE_MEMORY_STORAGE)
    }
}
