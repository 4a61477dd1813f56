/*
 * Wraps the native TP2P download engine behind the IQMP2PDownloader interface, so that callers can
 * start, stop and tune P2P downloads. Only a successful init sets the inited flag. Nearly every
 * other call checks that flag first and otherwise just logs an error and returns a neutral value
 * or a negative code. startTask builds a JSON parameter string from the caller's map and hands the
 * engine a callback object. That callback relays progress and end states to the caller's listener
 * and closes the task's entry in a shared traffic collector. Engine log lines go through
 * tp2pLogEvent to whatever log listener was last set.
 */
package com.tencent.qqmusic.p2p

import android.content.Context
import android.os.Build
import com.tencent.libtp2p.ITP2PLogEvent
import com.tencent.libtp2p.qmdl_wrapper.IDownloadEvent
import com.tencent.libtp2p.qmdl_wrapper.TP2P_QMDL_Interface
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import org.json.JSONArray
import org.json.JSONObject

class QMTP2PDownloader : IQMP2PDownloader {
    private var initParam: QMP2PInitParam? = null
    /**
     * Set true only after initInterface returns 0, and never reset in this class, so a later init
     * call is a no-op that returns 0.
     */
    private var inited: Boolean = false
    /**
     * Nullable until setLogListener is called; until then every forwarded engine log line is
     * silently dropped.
     */
    private var logListener: IQMP2PLogListener? = null
    /**
     * Created lazily by the first startTask and then shared by all later tasks, which open and
     * close entries in it by task id.
     */
    private var trafficCollector: P2PTrafficCollector? = null

    /**
     * Maps each engine log level onto the listener method of the matching level, all under the
     * same tag: trace to verbose, info to info, warn to warn and error to error.
     */
    private val tp2pLogEvent = object : ITP2PLogEvent {
        override fun debugLog(logbuf: String?) {
            if (QQMusicVideoPlayerManager.isDirectUrl()) {
                val playerType = QQMusicVideoPlayerManager.playerType
                // Debug lines go out at info level only when isDirectUrl is true and playerType is
                // either 0 or below, or equal to the device's SDK_INT; in every other case they
                // stay at debug.
                if (playerType > 0 && Build.VERSION.SDK_INT != playerType) {
                    logListener?.logDebug("QMTP2PDownloader_MV", logbuf)
                } else {
                    logListener?.logInfo("QMTP2PDownloader_MV", logbuf)
                }
            } else {
                logListener?.logDebug("QMTP2PDownloader_MV", logbuf)
            }
        }

        override fun errorLog(logbuf: String?) {
            logListener?.logError("QMTP2PDownloader_MV", logbuf)
        }

        override fun infoLog(logbuf: String?) {
            logListener?.logInfo("QMTP2PDownloader_MV", logbuf)
        }

        override fun traceLog(logbuf: String?) {
            logListener?.logVerbose("QMTP2PDownloader_MV", logbuf)
        }

        override fun warnLog(logbuf: String?) {
            logListener?.logWarn("QMTP2PDownloader_MV", logbuf)
        }
    }

    /**
     * The limit applies to a single cache tag and is passed to the engine in megabytes, for
     * example 512 for 512 MB.
     */
    override fun setCacheLimit(cacheTag: String, limitMB: Long) {
        if (inited) {
            TP2P_QMDL_Interface.setMaxTagStorageSizeMB(cacheTag, limitMB)
        } else {
            MLog.e("QMTP2PDownloader_MV", "setMaxTagStorageSizeMB tp2p not inited")
        }
    }

    override fun dispatchEvent(event: QMP2PEvent) {
        MLog.i("QMTP2PDownloader_MV", "pushEvent event = $event")
        if (inited) {
            // Maps the public event onto the TP2P event code
            val innerEvent = when (event) {
                QMP2PEvent.EVENT_NETWORK_ON -> 2
                QMP2PEvent.EVENT_NETWORK_ISWIFION -> 9
                QMP2PEvent.EVENT_NETWORK_ISWIFIOFF -> 10
                QMP2PEvent.EVENT_NETWORK_OFF -> 1
                QMP2PEvent.EVENT_UPLOAD_OFF -> 18
                QMP2PEvent.EVENT_UPLOAD_ON -> 17
            }
            // The when is exhaustive over QMP2PEvent, so adding a new enum value will not compile
            // until it gets a code here.
            TP2P_QMDL_Interface.pushEvent(innerEvent)
        } else {
            MLog.e("QMTP2PDownloader_MV", "pushEvent tp2p not inited")
        }
    }

    override fun setCacheDir(config: String): Int {
        return 0
    }

    override fun setLogListener(logListener: IQMP2PLogListener) {
        this.logListener = logListener
    }

    /**
     * Stores initParam before the engine call, so a failed attempt still leaves it recorded;
     * because inited stays false, init can be retried.
     */
    override fun init(context: Context, initParam: QMP2PInitParam): Int {
        MLog.i("QMTP2PDownloader_MV", "mv init enter initParam = $initParam")
        if (inited) {
            MLog.i("QMTP2PDownloader_MV", "init tp2p has inited!")
            return 0
        }
        this.initParam = initParam
        val res = TP2P_QMDL_Interface.initInterface(initParam.platform, initParam.guid, initParam.dataDir, initParam.config)
        if (res == 0) {
            inited = true
        } else {
            MLog.i("QMTP2PDownloader_MV", "init initInterface ret = $res")
        }
        return res
    }

    /**
     * Returns the engine's local server URL for the given id, or null when the engine is not
     * initialised.
     */
    override fun getLocalUrl(id: Int): String? {
        if (inited) {
            return TP2P_QMDL_Interface.getLocalServerUrl(id)
        }
        MLog.e("QMTP2PDownloader_MV", "getLocalUrl tp2p not inited")
        return null
    }

    fun getResInfo(fileId: String): String {
        return if (inited) {
            // A null answer from the engine is turned into an empty string, the same value that is
            // returned when the engine is not initialised.
            TP2P_QMDL_Interface.getResInfo(fileId) ?: ""
        } else {
            MLog.e("QMTP2PDownloader_MV", "getResInfo tp2p not inited")
            ""
        }
    }

    override fun startTask(fileId: String, urls: ArrayList<String>, taskType: QMP2PTaskType, params: Map<String, Any>, listener: IQMP2PDownloadTaskListener?): Int {
        MLog.i("QMTP2PDownloader_MV", "start fileId = $fileId taskType = $taskType params = $params")
        // Both failure codes are returned before any JSON is built and before the traffic
        // collector is touched.
        if (!inited) {
            MLog.e("QMTP2PDownloader_MV", "start tp2p not inited")
            return -20000000
        }
        if (fileId.isEmpty() || urls.isEmpty()) {
            return -20000003
        }
        // The caller's params are copied first, so any of the keys put below overwrite a caller
        // entry with the same name.
        val downloadParams = JSONObject(params).apply {
            put("strFileID", fileId)
            put("Platform", 1)
            val header = JSONObject().apply {
                val value = TP2P_QMDL_Interface.getSDKVersion()
                val sdkVersion = if (value == null) "" else value
                put("User-Agent", "TPP/$sdkVersion-IOT UNION SDK")
            }
            put("strHeader", header.toString())
            // Turns the task type into the engine's number: PLAY 0, PRELOAD 1, DOWNLOAD 2.
            when (taskType) {
                QMP2PTaskType.PLAY -> put("taskType", 0)
                QMP2PTaskType.PRELOAD -> put("taskType", 1)
                QMP2PTaskType.DOWNLOAD -> put("taskType", 2)
            }
            // Every URL after the first becomes a backup. For example, the list [a, b, c] gives
            // backupUrl [b, c], while a one-element list gives an empty array.
            val backupUrls = JSONArray().apply {
                if (urls.size > 1) {
                    var index = 1
                    val size = urls.size
                    if (1 < size) {
                        while (true) {
                            put(urls.get(index))
                            if (index == size - 1) {
                                break
                            }
                            index++
                        }
                    }
                }
            }
            put("backupUrl", backupUrls)
        }
        MLog.i("QMTP2PDownloader_MV", "[start] downloadParamJson = $downloadParams")
        // Captured by the callback; holds the real task id once start returns
        var taskId = 1
        // The first URL is the primary download source, and the engine's return value becomes the
        // task id that stopTask later expects.
        taskId = TP2P_QMDL_Interface.start(urls[0], downloadParams.toString(), object : IDownloadEvent {
            // Answers with the listener's getTotalBytes, or 0 when no listener was given.
            override fun GetCurrentPosition(): Long {
                return if (listener != null) {
                    listener.getTotalBytes()
                } else 0L
            }

            // Answers with the listener's getDownloadedBytes, or 0 when no listener was given.
            override fun GetPlayerBufferLength(): Long {
                return if (listener != null) {
                    listener.getDownloadedBytes()
                } else 0L
            }

            // Both error and finish close the task's traffic entry, so a task that ends on its own
            // needs no stopTask for the collector's sake.
            override fun OnDownloadError(errorCode: Int, detail: Int) {
                if (listener != null) {
                    listener.onStateChanged(errorCode, detail)
                }
                trafficCollector?.stopDownload(taskId)
            }

            override fun OnDownloadFinish() {
                if (listener != null) {
                    listener.onFinished()
                }
                trafficCollector?.stopDownload(taskId)
            }

            override fun OnDownloadProgressUpdate(id: Int, downloaded: Long, total: Long) {
                if (listener != null) {
                    listener.onProgress(id, downloaded, total)
                }
            }
        })
        // The collector is built with the fileId of the first task ever started, and later tasks
        // reuse it.
        if (trafficCollector == null) {
            trafficCollector = P2PTrafficCollector(this, fileId, null)
        }
        // Opens the traffic entry only after start has returned, so it is keyed by the engine's
        // own task id.
        trafficCollector?.startDownload(taskId)
        return taskId
    }

    override fun stopTask(taskId: Int, taskType: QMP2PTaskType): Int {
        MLog.i("QMTP2PDownloader_MV", "stop taskId = $taskId taskType = $taskType ")
        if (inited) {
            // The traffic entry is closed before the engine stop, whatever that stop returns.
            trafficCollector?.stopDownload(taskId)
            return TP2P_QMDL_Interface.stop(taskId)
        }
        MLog.e("QMTP2PDownloader_MV", "stop tp2p not inited")
        return -20000000
    }

    /**
     * Forwards the player's current position and duration for playerId to the engine. Before init,
     * the update is only logged and dropped.
     */
    override fun updatePlayerPlayMsg(playerId: Int, position: Int, duration: Int) {
        if (inited) {
            TP2P_QMDL_Interface.updatePlayerPlayMsg(playerId, position, duration)
        } else {
            MLog.e("QMTP2PDownloader_MV", "updatePlayerPlayMsg not init")
        }
    }

    /** Hands the engine the time-out for the tasks reported under [reportTag]. */
    fun setTaskConfig(reportTag: String, timeoutMs: Long) {
        // The key is the tag plus "_timeout" and the value is the decimal string, so tag "mv" with
        // 5000 ms stores "mv_timeout" = "5000".
        if (inited) {
            TP2P_QMDL_Interface.setUserData("${reportTag}_timeout", timeoutMs.toString())
        } else {
            MLog.e("QMTP2PDownloader_MV", "setTaskConfig not init")
        }
    }

    /** Clears what the engine holds of [fileId]. */
    fun clearCache(fileId: String, mode: QMP2PClearMode): Int {
        MLog.i("QMTP2PDownloader_MV", "clearCache fileId = $fileId mode = $mode")
        if (inited) {
            // Only fileId is passed to the engine; the mode argument goes no further than the log
            // line.
            return TP2P_QMDL_Interface.clearCache(fileId)
        }
        MLog.e("QMTP2PDownloader_MV", "clearCache tp2p not inited")
        return -20000000
    }

    companion object
}
