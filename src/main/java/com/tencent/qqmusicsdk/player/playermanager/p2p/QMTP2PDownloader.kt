/*
 * Adapts the TP2P download engine, reached through the static TP2P_QMDL_Interface, to the
 * IQMP2PDownloader contract used by the player. init must succeed before anything else does real
 * work: it registers the log bridge and starts the engine, and only then sets the inited flag.
 * Most other engine-facing methods check that flag and return a fixed fallback (-20000000, -1, 0,
 * null, false or an empty string) instead of calling the engine. startTask turns the caller's map,
 * file id and URL list into one JSON parameter string, starts the engine task, and forwards its
 * callbacks to the task listener and to P2PTrafficCollectManager; stopTask ends the task in both
 * places.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import android.content.Context
import android.os.Bundle
import com.tencent.libtp2p.ITP2PLogEvent
import com.tencent.libtp2p.qmdl_wrapper.IDownloadEvent
import com.tencent.libtp2p.qmdl_wrapper.TP2P_QMDL_Interface
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.upstream.AudioStreamP2PConfig
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import org.json.JSONArray
import org.json.JSONObject

/**
 * TP2P 下载器实现，基于 TP2P_QMDL_Interface 将缓存、下载等能力接入 QQ 音乐 SDK。
 *
 * - 通过 init 完成 TP2P 初始化与日志接管；
 * - 提供下载任务控制、缓存清理等能力。
 */
class QMTP2PDownloader : IQMP2PDownloader {
    /**
     * Becomes true only when initInterface returns 0, so after a failed init the flag stays false
     * and a later init call tries again.
     */
    private var inited: Boolean = false

    /** 最近一次初始化使用的参数。 */
    private var initParam: QMP2PInitParam? = null

    /** 自定义日志回调，用于把 TP2P 内部日志输出到业务侧日志组件。 */
    private var logListener: IQMP2PLogListener? = null

    /**
     * Can be called before or after init, because the log bridge looks up the listener each time
     * it logs.
     */
    override fun setLogListener(logListener: IQMP2PLogListener) {
        this.logListener = logListener
    }

    override fun removeTask(path: String): Int {
        return -20000002
    }

    /**
     * Passed to the engine in init before initInterface runs, so messages the engine logs during
     * its own start-up already reach the listener. Each callback tags its message with logTag.
     */
    private val tp2pLogEvent: ITP2PLogEvent = object : ITP2PLogEvent {
        private val logTag = "QMTP2PDownloader_TP2PLib"

        override fun errorLog(tag: String?) {
            logListener?.logInfo(logTag, tag)
        }

        override fun debugLog(tag: String?) {
            // The check runs for each message, so the level used for engine debug logs can change
            // while the app is running.
            if (AudioStreamP2PController.shouldPromoteDebugLog()) {
                logListener?.logError(logTag, tag)
            } else {
                logListener?.logWarn(logTag, tag)
            }
        }

        override fun infoLog(tag: String?) {
            logListener?.logError(logTag, tag)
        }

        override fun traceLog(tag: String?) {
            logListener?.logDebug(logTag, tag)
        }

        override fun warnLog(tag: String?) {
            logListener?.logVerbose(logTag, tag)
        }
    }

    override fun getDownloaderType(): QMP2PDownloaderType {
        return QMP2PDownloaderType.TP2P
    }

    /**
     * Calling init again after a successful init returns 0 straight away, without storing the new
     * initParam or re-registering the logger.
     */
    override fun init(context: Context, initParam: QMP2PInitParam): Int {
        MLog.i(TAG, "init enter initParam = $initParam")
        if (inited) {
            MLog.i(TAG, "init tp2p has inited!")
            return 0
        }
        this.initParam = initParam
        // This must come before initInterface so that start-up logs are captured.
        TP2P_QMDL_Interface.setLogListener(tp2pLogEvent)
        val ret: Int = TP2P_QMDL_Interface.initInterface(
            initParam.platform,
            initParam.appVersion,
            initParam.guid,
            initParam.config
        )
        // A nonzero engine result is returned to the caller unchanged, and the downloader stays
        // uninitialised.
        if (ret == 0) {
            inited = true
        } else {
            MLog.i(TAG, "init initInterface ret = $ret")
        }
        return ret
    }

    /**
     * 向 TP2P 引擎上报运行环境变化事件。
     */
    override fun reportEvent(event: QMP2PEvent) {
        MLog.i(TAG, "pushEvent event = $event")
        if (!inited) {
            MLog.e(TAG, "pushEvent tp2p not inited")
            return
        }
        // The when covers every QMP2PEvent constant, so it needs no else branch, and adding a
        // constant will not compile until it is mapped to an engine event code here.
        val tp2pEvent = when (event) {
            QMP2PEvent.EVENT_NETWORK_ON -> 2
            QMP2PEvent.EVENT_NETWORK_OFF -> 1
            QMP2PEvent.EVENT_NETWORK_ISWIFION -> 9
            QMP2PEvent.EVENT_NETWORK_ISWIFIOFF -> 10
            QMP2PEvent.EVENT_UPLOAD_ON -> 17
            QMP2PEvent.EVENT_UPLOAD_OFF -> 18
        }
        TP2P_QMDL_Interface.pushEvent(tp2pEvent)
    }

    /**
     * 设置指定缓存 Tag 的最大存储容量（MB）。
     */
    override fun setTaskSize(cacheTag: String, sizeInMb: Long) {
        // Before init the limit is only logged as an error and is not stored, so it has to be set
        // again once init succeeds.
        if (inited) {
            MLog.d(
                TAG,
                "[setMaxTagStorageSizeMB] cacheTag = " + cacheTag + " max_storage_size_mb = " + sizeInMb
            )
            TP2P_QMDL_Interface.setMaxTagStorageSizeMB(cacheTag, sizeInMb)
        } else {
            MLog.e(TAG, "setMaxTagStorageSizeMB tp2p not inited")
        }
    }

    override fun getStatus(): Int {
        MLog.i(TAG, "clearCache")
        val ret: Int
        if (inited) {
            ret = TP2P_QMDL_Interface.clearStorage(getAudioTag())
        } else {
            MLog.e(TAG, "clearCache tp2p not inited")
            ret = -20000000
        }
        return ret
    }

    override fun getCacheSize(cacheTag: TP2PCacheTag): Long {
        // Stays -1 when not initialised, which keeps that case apart from a real size of 0.
        var cacheSize: Long = -1
        if (inited) {
            cacheSize = TP2P_QMDL_Interface.getStorageSize(cacheTag.getTagName())
            MLog.i(TAG, "[getStorageSize] cache= " + cacheTag + ", ret: " + cacheSize)
        } else {
            MLog.e(TAG, "getStorageSize tp2p not inited")
        }
        return cacheSize
    }

    override fun getFileSize(fileId: String): Long {
        // Before init this returns 0, the same value a caller would see for an empty resource.
        var fileSize: Long = 0
        if (inited) {
            fileSize = TP2P_QMDL_Interface.getResourceSize(fileId)
        } else {
            MLog.e(TAG, "getResourceSize tp2p not inited")
        }
        return fileSize
    }

    override fun clearCache(fileId: String, clearMode: QMP2PClearMode): Int {
        MLog.i(TAG, "clearResource fileId = $fileId clearMode = $clearMode ")
        val ret: Int
        if (inited) {
            ret = TP2P_QMDL_Interface.clearCache(fileId)
        } else {
            MLog.e(TAG, "clearResource tp2p not inited")
            ret = -20000000
        }
        return ret
    }

    /**
     * The call needs init to have succeeded, and fileId and urls must both be non-empty. Otherwise
     * it returns -20000000 or -20000003, and in either case no engine task or traffic record is
     * created.
     */
    override fun startTask(
        fileId: String,
        urls: ArrayList<String>,
        taskType: QMP2PTaskType,
        params: MutableMap<String, Any>,
        taskListener: IQMP2PDownloadTaskListener?,
        relation: Bundle?
    ): Int {
        MLog.i(TAG, "start fileId = $fileId taskType = $taskType params = $params")
        if (inited) {
            if (fileId.isEmpty() || urls.isEmpty()) {
                return -20000003
            }
            // JSONObject(params) builds a new object from the caller's map, and the put calls
            // below replace any entries in that map with the same keys.
            val paramJson = JSONObject(params)
            paramJson.put("strFileID", fileId)
            paramJson.put("Platform", QQMusicConfigNew.getPlatform())
            paramJson.put("AppVersion", AudioStreamP2PConfig.getAppKey(QMP2PDownloaderType.TP2P))
            // Only IoT-union builds add a User-Agent, passed as a JSON string inside the strHeader
            // field.
            if (QQMusicConfigNew.isIotUnion()) {
                val headerJson = JSONObject()
                val tppVersion = TP2P_QMDL_Interface.getSDKVersion()
                headerJson.put(
                    "User-Agent",
                    "TPP/" + (tppVersion ?: "") + "-IOT UNION SDK"
                )
                paramJson.put("strHeader", headerJson.toString())
            }
            // The engine receives the task type as a number: PLAY becomes 0, PRELOAD 1 and
            // DOWNLOAD 2.
            when (taskType) {
                QMP2PTaskType.PLAY -> paramJson.put("taskType", 0)
                QMP2PTaskType.PRELOAD -> paramJson.put("taskType", 1)
                QMP2PTaskType.DOWNLOAD -> paramJson.put("taskType", 2)
            }
            val backupUrls = JSONArray()
            // urls[0] is the main URL. For example, urls [a, b, c] give the backup list [b, c],
            // and a single URL gives an empty backupUrl array, which is still sent.
            if (urls.size > 1) {
                for (i in 1 until urls.size) {
                    backupUrls.put(urls[i])
                }
            }
            paramJson.put("backupUrl", backupUrls)
            // The callbacks below capture this var and read it when they fire, so after start
            // returns they report the engine's task id to the traffic collector.
            var taskId = 1
            taskId = TP2P_QMDL_Interface.start(
                urls[0],
                paramJson.toString(),
                object : IDownloadEvent {
                    override fun OnDownloadProgressUpdate(
                        region: Int,
                        currentPos: Long,
                        totalSize: Long
                    ) {
                        taskListener?.onReport(region, currentPos, totalSize)
                    }

                    override fun GetCurrentPosition(): Long {
                        return if (taskListener != null) taskListener.getEndOffset() else 0
                    }

                    override fun GetPlayerBufferLength(): Long {
                        return if (taskListener != null) taskListener.getStartOffset() else 0
                    }

                    override fun OnDownloadFinish() {
                        taskListener?.onFinish()
                        P2PTrafficCollectManager.onDownloadFinished(taskId)
                    }

                    override fun OnDownloadError(region: Int, errorCode: Int) {
                        taskListener?.onProgress(region, errorCode)
                        P2PTrafficCollectManager.onDownloadFailed(taskId)
                    }
                }
            )
            // The traffic record is opened with the id the engine returned, right after start, and
            // it is the same id that is returned to the caller.
            P2PTrafficCollectManager.startDownload(taskId, fileId, taskType, relation)
            MLog.i(
                TAG,
                "start end, fileId = " + fileId + ", taskType = " + taskType + ", taskId: " + taskId
            )
            return taskId
        } else {
            MLog.e(TAG, "start tp2p not inited")
            return -20000000
        }
    }

    /**
     * Before init, the update is only logged and is dropped.
     */
    override fun updateTaskInfo(taskId: Int, key: String, value: String) {
        if (inited) {
            TP2P_QMDL_Interface.updateTaskInfo(taskId, key, value)
        } else {
            MLog.e(TAG, "updateTaskParam tp2p not inited")
        }
    }

    override fun getErrorMessage(errorCode: Int): String? {
        if (inited) {
            return TP2P_QMDL_Interface.getLocalServerUrl(errorCode)
        }
        MLog.e(TAG, "getLocalUrl tp2p not inited")
        return null
    }

    /**
     * When initialised, the task is also closed in P2PTrafficCollectManager. Before init, neither
     * the engine nor the collector is told.
     */
    override fun stopTask(taskId: Int, taskType: QMP2PTaskType): Int {
        MLog.i(TAG, "stop taskId = $taskId taskType = $taskType ")
        val ret: Int
        if (inited) {
            ret = TP2P_QMDL_Interface.stop(taskId)
            P2PTrafficCollectManager.stopDownload(taskId)
        } else {
            MLog.e(TAG, "stop tp2p not inited")
            ret = -20000000
        }
        return ret
    }

    /**
     * When initialised this always returns 0; the engine call's outcome is not checked.
     */
    override fun addFile(key: String, value: String): Int {
        MLog.i(TAG, "setUserData key = $key value = $value")
        if (inited) {
            TP2P_QMDL_Interface.setUserData(key, value)
        } else {
            MLog.e(TAG, "setUserData tp2p not inited")
            return -20000000
        }
        return 0
    }

    override fun setSpeedLimit(taskId: Int, speed: Long) {
        updateTaskInfo(taskId, "taskinfo_play_offset", speed.toString())
    }

    override fun getFilePath(fileId: String): String? {
        if (inited) {
            return TP2P_QMDL_Interface.getResourcePath(fileId)
        } else {
            MLog.e(TAG, "getResourcePath tp2p not inited")
        }
        return null
    }

    /**
     * Only engine status 1 counts as cached; every other status, and the uninitialised case, give
     * false.
     */
    override fun isCached(fileId: String): Boolean {
        if (inited) {
            val status = TP2P_QMDL_Interface.checkResourceStatus(fileId)
            return status == 1
        } else {
            MLog.e(TAG, "isResourceComplete tp2p not inited")
        }
        return false
    }

    /**
     * 获取音频缓存的默认 Tag。
     */
    fun getAudioTag(): String = TP2PCacheTag.TAG_AUDIO.getTagName()

    fun mergeExternalCache(cacheTag: String, path: String) {
        MLog.i(TAG, "mergeDataTransportData cacheTag = $cacheTag path = %$path")
        TP2P_QMDL_Interface.mergeExternalCache(cacheTag, path)
    }

    /**
     * An uninitialised engine and a null engine result both come back as an empty string, so
     * callers cannot tell the two apart.
     */
    fun getResInfo(fileId: String): String {
        if (inited) {
            return TP2P_QMDL_Interface.getResInfo(fileId) ?: ""
        } else {
            MLog.e(TAG, "getResInfo tp2p not inited")
        }
        return ""
    }

    companion object {
        /** 统一的日志 TAG。 */
        private const val TAG = "QMTP2PDownloader"
    }
}
