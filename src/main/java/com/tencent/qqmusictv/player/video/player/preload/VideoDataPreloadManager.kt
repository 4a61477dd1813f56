/*
 * Preloads video data one entry at a time through ThumbPlayer's download proxy, working through a
 * shared queue of PreloadVideoInfo entries. init must be called first with the Application so the
 * proxy for the appId can be fetched; otherwise each start only logs an error. Each preload first
 * pushes a JSON proxy config, then starts the proxy task with a listener. On success or error,
 * that listener removes the queue head under a lock and starts the next entry. Status 1 on start,
 * 2 on prepare success and 3 on error is reported to the p2p_preload beacon.
 */
package com.tencent.qqmusictv.player.video.player.preload

import android.app.Application
import android.content.Context
import com.tencent.qqmusic.qvp.preload.PreloadVideoInfo
import com.tencent.qqmusictv.player.video.player.QQMusicVideoKeyGenerator
import com.tencent.qqmusictv.player.video.player.QVLog
import com.tencent.qqmusictv.player.video.player.VideoCallbackHelper
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy
import com.tencent.thumbplayer.core.downloadproxy.api.ITPPreLoadListener
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadParam
import com.tencent.thumbplayer.datatransport.TPProxyGlobalManager
import org.json.JSONObject

/**
 * TVM版MV前向缓存
 */
object VideoDataPreloadManager {
    /**
     * Set only by init; its null state is what startPreloadIfReady checks.
     */
    private var application: Application? = null
    /**
     * The head entry is the one being preloaded; it is removed only in the prepare callbacks,
     * guarded by lock.
     */
    private val preloadQueue = ArrayList<PreloadVideoInfo>()
    private var appId = 5640604
    private var currentFileId: String? = null
    private val lock = Object()

    /**
     * Holds the id returned by the proxy's startPreload, or null when no proxy was obtained.
     */
    private var preloadTaskId: Int? = -1

    /**
     * Null when init was not called or the global manager had no proxy for the appId; every proxy
     * call is skipped then.
     */
    private var downloadProxy: ITPDownloadProxy? = null

    private var httpPreloadSeconds: Int = 5 // HTTP加载多少秒的内容。小于等于0时不生效。


    fun init(context: Context, appId: Int) {
        // A non-Application context is rejected with an exception rather than stored.
        if (context !is Application) {
            throw Exception("you must set application to init!")
        }
        application = context
        VideoDataPreloadManager.appId = appId
        downloadProxy = TPProxyGlobalManager.getInstance().getPlayerProxy(appId)?.downloadProxy
    }

    private fun startPreloadIfReady(info: PreloadVideoInfo) {
        if (application == null) {
            QVLog.Companion.error(TAG, "[preload], context is null, you must call init first!")
        } else {
            startPreload(info)
        }
    }

    private fun startPreload(info: PreloadVideoInfo) {
        configureDownloadProxy(info)

        val params = HashMap<String, Any>()
        // Duration is scaled by 1000, so a duration of 200 becomes 200000 in the params.
        params["dl_param_file_duration"] =
            info.duration.toLong() * 1000

        val tpDownloadParam =
            TPDownloadParam(arrayListOf(info.url), 1, params)

        // The id derived from the URL keys the proxy task and is kept as currentFileId until a
        // success callback clears it.
        val fileID = QQMusicVideoKeyGenerator.generateForP2P(info.url)
        currentFileId = fileID

        QVLog.Companion.info(TAG, "startPreload, MVName: ${info.name}, fileID: $fileID, url: ${info.url}")

        sendPreloadStatus(1)

        // With no proxy this whole call is skipped and preloadTaskId becomes null, so neither
        // callback fires and the queue does not advance.
        preloadTaskId = downloadProxy?.startPreload(fileID, tpDownloadParam, object:
            ITPPreLoadListener {
            override fun onPrepareOK() {
                QVLog.Companion.debug(TAG, "[onPrepareOK], fileId: $fileID, name: ${info.name}")
                this@VideoDataPreloadManager.onPrepareSuccess()
                sendPreloadStatus(2)
            }

            override fun onPrepareError(moduleId: Int, errorCode: Int, extInfo: String?) {
                QVLog.Companion.error(TAG, "[onPrepareError], moduleId: $moduleId, errCode: $errorCode, extInfo: $extInfo")
                this@VideoDataPreloadManager.onPrepareError()
                sendPreloadError(moduleId, errorCode, extInfo)
            }

            override fun onPrepareDownloadProgressUpdate(
                bufferedDurationMS: Int,
                downloadSpeedKB: Int,
                downloadedSizeByte: Long,
                currentDownloadSizeByte: Long,
                extInfo: String?
            ) {
                QVLog.Companion.info(TAG, "[onPrepareDownloadProgressUpdate], fileId: $fileID, " +
                        "playableDurationMS = $bufferedDurationMS," +
                        "downloadSpeedKBs = $downloadSpeedKB," +
                        "currentDownloadSizeByte = $downloadedSizeByte, " +
                        "totalFileSizeByte = $currentDownloadSizeByte")
            }
        })
    }

    /**
     * 缓存完成/后续，将文件的预下载HTTP链接删除，并缓存下一个
     */
    private fun onPrepareSuccess() {
        try {
            synchronized(lock) {
                // 将缓存完成的MV移除
                if (preloadQueue.size > 0) {
                    preloadQueue.removeAt(0)
                    currentFileId = null

                    if (preloadQueue.size > 0) {
                        // 开始进行下一个缓存任务
                        val info = preloadQueue[0]
                        startPreloadIfReady(info)
                    }
                }
            }
        } catch (e: Throwable) {
            QVLog.Companion.error(TAG, "[onPrepareSuccess] error = ${e.message}")
        }
    }

    /**
     * 缓存失败后，将文件的预下载HTTP链接删除，并缓存下一个
     */
    private fun onPrepareError() {
        try {
            synchronized(lock) {
                // A failure advances the queue just like a success, so one failed entry does not
                // block those after it.
                if (preloadQueue.size > 0) {
                    preloadQueue.removeAt(0)
                    if (preloadQueue.size > 0) {
                        val info = preloadQueue[0]

                        startPreloadIfReady(info) // 继续进行下一个预下载
                    }
                }
            }
        } catch (e: Throwable) {
            QVLog.Companion.error(TAG, "[onPrepareError] error = ${e.message}")
        }
    }

    /**
     * 进行预下载过程中数据上报
     */
    private fun sendPreloadError(moduleId: Int?, errCode: Int?, extInfo: String?) {
        // A null module or code becomes an empty string, so the beacon always gets all four keys.
        val params = mapOf(
            "preloadStatus" to 3.toString(),
            "preloadErrModule" to (moduleId?.toString() ?: ""),
            "preloadErrCode" to (errCode?.toString() ?: ""),
            "preloadErrExtInfo" to (extInfo ?: "")
        )
        VideoCallbackHelper.getInstance().reportBeacon("p2p_preload", params)
    }

    /**
     * 进行预下载过程中数据上报
     */
    private fun sendPreloadStatus(status: Int) {
        val params = mapOf(
            "preloadStatus" to status.toString()
        )
        VideoCallbackHelper.getInstance().reportBeacon("p2p_preload", params)
    }

    private fun configureDownloadProxy(info: PreloadVideoInfo) {
        val data = JSONObject()

        // 确认预加载配置的HTTP数据大小
        if (httpPreloadSeconds > 0) {
            val estimatedDownloadSize = estimateDownloadSize(info, httpPreloadSeconds)
            data.put("PrepareHttpDownloadSize", estimatedDownloadSize)
        }

        // 1073741824 bytes is 1 GiB; this is set, together with the wait flag, on every preload.
        data.put("PrepareP2PDownloadSize", 1073741824L)
        data.put("PrepareNeedWaitP2PDownload", true)

        QVLog.Companion.info(TAG, "setDownloadProxyParam: $data")

        // The config is sent as a JSON string before startPreload, so each task gets the size
        // estimated from its own entry.
        downloadProxy?.setUserData("proxy_config", data.toString())
    }

    private fun estimateDownloadSize(info: PreloadVideoInfo, seconds: Int): Long {
        return try {
            val videoDuration = info.duration.toLong()
            // This uses integer math: fileSize 50,000,000 and duration 200 give 250,000 per unit,
            // and times 5 seconds that is 1,250,000. A zero duration throws and falls back to 1
            // MiB.
            info.fileSize / videoDuration * seconds
        } catch (e: Exception) {
            QVLog.Companion.error(TAG, "error when getVideoSizeByDuration: $e")
            1024L * 1024L
        }
    }

    private const val TAG = "VideoDataPreloadManager"
}
