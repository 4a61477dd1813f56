/*
 * Runs one song's peer-to-peer download as a Loader. startLoading subscribes on an IO thread to
 * the StreamingRequest observable, copies its uris, ekey and file id, builds a parameter map, and
 * starts a PLAY or PRELOAD task on the downloader obtained at construction. The downloader calls
 * back through one of two lazily built task listeners. These turn byte counts into contiguous
 * onRangeLoaded ranges, limit progress reports to one per 2 seconds, and register the file with
 * CacheManager when the task finishes or fails. cancelLoading stops the task once playerId exists,
 * and otherwise cancels the pending request subscription; shutdown sets isShutdown first so the
 * cancel callback can report it.
 */
package com.tencent.qqmusic.mediaplayer.upstream

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.perf.Collectable
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicsdk.player.playermanager.AudioFirstPieceManager
import com.tencent.qqmusicsdk.player.playermanager.cache.CacheManager
import com.tencent.qqmusicsdk.player.playermanager.exceptions.TPDownloadProxyPlayException
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PCacheManager
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloadTaskListener
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloader
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PTaskListener
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PTrafficCollectManager
import com.tencent.qqmusicsdk.player.playermanager.p2p.PreloadType
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PDownloaderType
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PTaskType
import com.tencent.qqmusicsdk.player.playermanager.p2p.TP2PCacheTag
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs
import com.tencent.qqmusicsdk.player.playermanager.streaming.StreamingRequest
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import java.io.IOException
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * p2pType decides whether startLoading creates a PLAY task, a PRELOAD task or nothing, and which
 * download parameters are added.
 */
class P2PLoader (private val playArgs: PlayArgs,
            private val uriObservable: Observable<StreamingRequest>, listener: Loader.Listener?,
            val p2pType: P2PTypeTag,
            val preloadType: PreloadType?,
                 private val bufferSize: Long = 0, val firstBufferListener: PlayGranularDataReporter.FirstBufferListener? = null,
                 private val taskListener: P2PTaskListener? = null)
    : Loader, Collectable {
    /**
     * Supplies the play progress that getStartOffset scales into a byte offset; when none is set,
     * the offset is 0.
     */
    interface PlayInfoListener {
        fun getPlayProgress(): Long
    }

    val listener: Loader.Listener? = listener
        get() = field
    /**
     * Holds the id returned by startTask. It stays null until onNext starts a task, and
     * cancelLoading uses that null state to choose between stopping the task and cancelling the
     * request subscription.
     */
    var playerId: Int? = null
        get() = field
        private set
    /**
     * Starts as the id derived from playArgs and is replaced by the file name of the request URL
     * when they differ. While it is empty, cacheFile and saveP2PCache do nothing.
     */
    var fileId = ""
        get() = field
        private set
    private var uris: ArrayList<Uri> = ArrayList()
    /**
     * Set only by shutdown and passed to onLoadCancelled so the listener can tell a shutdown from
     * a plain cancel.
     */
    private var isShutdown = false

    /**
     * True from startLoading until an error, finish, empty proxy URL, resetLoading or shutdown
     * clears it; isLoading returns it.
     */
    private var loading = false
    private var firstUrl: String? = null
    /**
     * Set by startPlay from the downloader for a positive playerId, and sent to the listener under
     * KEY_LOCAL_PROXY_URL.
     */
    private var localProxyUrl: String? = null
    private var downloader: IQMP2PDownloader? = null

    private var uriSubscription: Subscription? = null

    private var playInfoListener: PlayInfoListener? = null

    private var progressCount = 0
    /**
     * Total size taken from the latest play-task report. It stays 0 until the first onReport, and
     * getTotalSize and getStartOffset read it.
     */
    private var fileSize = 0L
    /**
     * Shared by both task listeners, so one throttle window covers the play and the preload
     * progress reports.
     */
    private var lastProgressTime: Long = 0
    /**
     * The ekey of the last StreamingRequest, stored next to fileId by saveP2PCache.
     */
    private var requestKey: String? = null

    /**
     * Becomes true when buildPreloadParams falls back to the fixed P2P size because no size is
     * configured.
     */
    var usingDefaultP2PSize = false
        get() = field
        private set

    init {
        fileId = AudioStreamP2PHelper.getPlayFileId(playArgs)
        downloader = AudioStreamP2PHelper.getOrCreateDownloader()
    }

    /**
     * Uses the given listener directly if it already implements P2PLoaderListener; otherwise wraps
     * it in an adapter whose onProgress does nothing.
     */
    private val p2pLoaderListenerLazy = lazy {
        (listener as? P2PLoaderListener) ?: object : P2PLoaderListener {
            override fun getDelegate(): Loader.Listener? {
                return this@P2PLoader.listener
            }

            override fun onProgress(downloadSpeed: Long, currentDownloadSizeByte: Long, totalFileSizeByte: Long) {
            }
        }
    }

    private val p2pLoaderListener: P2PLoaderListener
        get() = p2pLoaderListenerLazy.value

    /**
     * Callbacks for PLAY tasks. Besides passing progress on, they keep fileSize and loading up to
     * date.
     */
    private val playDownloadTaskListenerLazy = lazy {
        object : IQMP2PDownloadTaskListener {

            /**
             * Bytes already passed to onRangeLoaded. Each new range starts here, so no byte is
             * reported twice.
             */
            private var reportedBytes: Long = 0

            /**
             * Handles a failed task by the code it does: it logs the module and error code, clears
             * loading, wraps errorCode in an IOException for the listener, and still registers the
             * partial file with the cache.
             */
            override fun onProgress(moduleId: Int, errorCode: Int) {
                MLog.e(TAG, "[P2P 播放] PlayListener onDownloadError fileId = $fileId moduleId = $moduleId errorCode = $errorCode")
                loading = false
                p2pLoaderListener.onLoadError(IOException("failed to download! fileId = $fileId",
                    TPDownloadProxyPlayException(0, errorCode, true, false, "")))
                taskListener?.onError2()
                cacheFile()
            }

            /**
             * Reports whatever remains up to the end of the file before completing. With fileSize
             * 1000 and reportedBytes 800 it calls onRangeLoaded(800, 999); if fileSize is still 0,
             * no range is sent.
             */
            override fun onFinish() {
                MLog.i(TAG, "[P2P 播放] PlayListener onDownloadFinish playId = $playerId")
                progressCount = 0
                if (fileSize > reportedBytes) {
                    p2pLoaderListener.onRangeLoaded(reportedBytes, fileSize - 1)
                }
                reportedBytes = fileSize
                loading = false
                taskListener?.onFinish2(fileId)
                p2pLoaderListener.onLoadCompleted()
                cacheFile()
            }

            /**
             * Returns 0 when the progress, fileSize or duration is not positive, for example
             * before the first onReport has set fileSize.
             */
            override fun getStartOffset(): Long {
                val startOffsetBasePercent = playInfoListener?.getPlayProgress() ?: 0L
                val duration = playArgs.songInfo.duration
                return if (startOffsetBasePercent > 0 && fileSize > 0 && duration > 0) {
                    // Scales the play progress by file size over duration. For example, progress
                    // 50, duration 200000 and fileSize 4000000 give 50 * 4000000 / 200000 = 1000.
                    // Integer division truncates, so small products yield 0.
                    startOffsetBasePercent * fileSize / duration
                } else {
                    0
                }
            }

            /**
             * With reportedBytes 0 and currentDownloadSizeByte 4096, this reports the range
             * 0..4095 and moves reportedBytes to 4096. A later report of the same or a smaller
             * count sends no range.
             */
            override fun onReport(downloadSpeedKBytes: Int, currentDownloadSizeByte: Long, totalFileSizeByte: Long) {
                fileSize = totalFileSizeByte
                progressCount = 0
                if (currentDownloadSizeByte > reportedBytes) {
                    p2pLoaderListener.onRangeLoaded(reportedBytes, currentDownloadSizeByte - 1)
                    reportedBytes = currentDownloadSizeByte
                }
                // Forwards speed and sizes only when more than 2000 ms have passed since the last
                // forwarded report; ranges above are still sent on every call.
                if (System.currentTimeMillis() - lastProgressTime > 2000) {
                    lastProgressTime = System.currentTimeMillis()
                    MLog.d(TAG, "[P2P 播放] PlayListener onDownloadProgressUpdate fileId = $fileId downloadSpeedKBytes = $downloadSpeedKBytes currentDownloadSizeByte = $currentDownloadSizeByte totalFileSizeByte = $totalFileSizeByte")
                    p2pLoaderListener.onProgress(downloadSpeedKBytes.toLong(), currentDownloadSizeByte, totalFileSizeByte)
                }
            }

            /**
             * Only PLAY tasks report the player's buffered position; every other type reports 0.
             */
            override fun getEndOffset(): Long {
                return if (p2pType == P2PTypeTag.P2P_TYPE_PLAY){
                    PlayListManager.getInstance().bufferedPosition
                }else{
                    0
                }
            }

        }
    }

    private val playDownloadTaskListener: IQMP2PDownloadTaskListener
        get() = playDownloadTaskListenerLazy.value

    /**
     * Callbacks for PRELOAD tasks. Unlike the play listener, they do not change loading, fileSize
     * or the loaded ranges; they only complete, fail or throttle progress.
     */
    private val preloadDownloadTaskListenerLazy = lazy {
        object: IQMP2PDownloadTaskListener{
            override fun onProgress(moduleId: Int, errorCode: Int) {
                MLog.e(TAG, "[P2P 预加载] preloadListener onPrepareError fileId = $fileId preloadId = $playerId moduleId = $moduleId errorCode = $errorCode")
                p2pLoaderListener.onLoadError(IOException("failed to preload! fileId = $fileId",
                    TPDownloadProxyPlayException(0, errorCode, true, false, "")))
                cacheFile()
            }

            override fun onFinish() {
                MLog.i(TAG, "[P2P 预加载] preloadListener onPrepareOK fileId = $fileId preloadId = $playerId")
                p2pLoaderListener.onLoadCompleted()
                cacheFile()
            }

            override fun onReport(downloadSpeedKBytes: Int, currentDownloadSizeByte: Long, totalFileSizeByte: Long) {
                if (System.currentTimeMillis() - lastProgressTime > 2000) {
                    lastProgressTime = System.currentTimeMillis()
                    p2pLoaderListener.onProgress(downloadSpeedKBytes.toLong(), currentDownloadSizeByte, totalFileSizeByte)
                }
            }
        }
    }

    private val preloadDownloadTaskListener: IQMP2PDownloadTaskListener
        get() = preloadDownloadTaskListenerLazy.value

    /**
     * Builds the preload size and timeout entries. The sizes are turned into estimated byte counts
     * by AudioFirstPieceManager from the configured value, the bitrate and the song.
     */
    private fun buildPreloadParams(type: QMP2PDownloaderType?): HashMap<String, Any> {
        val bitRate = playArgs.extras.getInt("bitrate")
        val uri = playArgs.extras.getString("uri")
        val songInfo = playArgs.songInfo
        val params = HashMap<String, Any>()

        // The preload after the next song gets a fixed HTTP size of 1024; other preloads use the
        // configured size, and the key is left out when that size is not positive.
        if (PreloadType.TYPE_NEXT_NEXT == preloadType) {
            params["PrepareHttpDownloadSize"] = 1024
        } else {
            val preloadHttpDownloadSize: Int = AudioStreamP2PController.instance.getHttpDownloadSize()
            if (preloadHttpDownloadSize > 0) {
                val size = AudioFirstPieceManager.getEstimatedCacheSize(
                    preloadHttpDownloadSize.toLong(),
                    if (uri.isNullOrEmpty()) 48 else bitRate, songInfo)
                params["PrepareHttpDownloadSize"] = size
            }
        }

        val preloadP2PDownloadSize: Int = AudioStreamP2PController.instance.getP2PDownloadSize()
        if (preloadP2PDownloadSize > 0) {
            val size = AudioFirstPieceManager.getEstimatedCacheSize(
                preloadP2PDownloadSize.toLong(),
                if (uri.isNullOrEmpty()) 48 else bitRate, songInfo)
            params["PrepareP2PDownloadSize"] = size
        } else {
            // When no P2P size is configured, the fallback is 1024^3 = 1073741824, and the flag
            // records that it was used.
            params["PrepareP2PDownloadSize"] = 1024L * 1024L * 1024L
            usingDefaultP2PSize = true
        }

        // The timeout is only set for TP2P; with no preloadType, the TYPE_NEXT timeout is used.
        if (type == QMP2PDownloaderType.TP2P) {
            params["PrepareP2PTimeout"] = AudioStreamP2PController.instance.getPreloadTimeout(preloadType ?: PreloadType.TYPE_NEXT)
        }
        return params
    }

    /**
     * Called after finish, error and cancel, so that partial downloads are registered with the
     * cache too.
     */
    private fun cacheFile() {
        if (fileId.isNotEmpty()) {
            CacheManager.addNewP2PCache(playArgs.songInfo, playArgs.extras.getInt("bitrate"), fileId)
        }
    }

    /**
     * Stores the ekey under fileId once a task has started.
     */
    private fun saveP2PCache() {
        if (!TextUtils.isEmpty(fileId)) {
            AudioStreamP2PCacheManager.setP2PCacheInfo(fileId, requestKey)
        }
    }

    /**
     * Starts the PLAY task. The string returned by getErrorMessage for a positive task id is used
     * as the local proxy URL the player should read from.
     */
    private fun startPlay(canPlayUrls: ArrayList<String>, params: HashMap<String, Any>) {
        progressCount = 0
        downloader?.let {
            playerId = it.startTask(fileId, canPlayUrls, QMP2PTaskType.PLAY,
                params, playDownloadTaskListener, P2PTrafficCollectManager.buildBundle(canPlayUrls, playArgs, true))
            if (playerId!! > 0) {
                localProxyUrl = it.getErrorMessage(playerId!!)
            }
        }
        // Without a proxy URL the player has nothing to open, so loading ends here.
        if (localProxyUrl.isNullOrEmpty()) {
            MLog.e(TAG, "localProxyUrl is empty, playId = $playerId")
            loading = false
            val currentItem = PlayListManager.getInstance().curSong
            // If the playlist has moved on to another song, the method returns without an error
            // callback, so no retry is triggered for the old song.
            if (currentItem != null && currentItem.key != playArgs.songInfo.key) {
                MLog.w(TAG, "song has changed, no need to retry!!!! ${currentItem.name}     ${playArgs.songInfo.name}")
                return
            }
            p2pLoaderListener.onLoadError(IOException("failed to start download!",
                TPDownloadProxyPlayException(0, 111, true, false, "startPlay getLocalUrl failed!")))
        } else {
            MLog.i(TAG, "startPlay playId = $playerId localProxyUrl = $localProxyUrl")
            saveP2PCache()
            // Success hands the listener the task id (0 if null) and the proxy URL in a Bundle.
            p2pLoaderListener.onLoadStarted(Bundle().apply {
                this.putInt(KEY_PLAY_ID, playerId ?: 0)
                this.putString(KEY_LOCAL_PROXY_URL, localProxyUrl)
            })
            taskListener?.onCancel()
        }
    }

    /**
     * Unlike startPlay, this reports onLoadStarted with no Bundle and saves the cache info
     * whatever startTask returned.
     */
    private fun startPreload(canPlayUrls: ArrayList<String>, params: HashMap<String, Any>) {
        downloader?.let {
            playerId = it.startTask(fileId, canPlayUrls, QMP2PTaskType.PRELOAD, params,
                preloadDownloadTaskListener, P2PTrafficCollectManager.buildBundle(canPlayUrls, playArgs, true))
        }
        p2pLoaderListener.onLoadStarted(null)
        saveP2PCache()
    }

    /**
     * Only TP2P gets entries; any other downloader type returns an empty map. PLAY adds buffering,
     * timing and buffer-size limits, and PRELOAD adds the entries from buildPreloadParams.
     */
    fun buildDownloadParams(downloaderType: QMP2PDownloaderType, streamingRequest: StreamingRequest,
                            fileId: String, urlList: ArrayList<String>): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        when (downloaderType) {
            QMP2PDownloaderType.TP2P -> {
                params["strHeader"] = streamingRequest.headers.toString()
                params["fileDuration"] = playArgs.songInfo.duration
                params["strFileID"] = fileId
                params["cacheTag"] = TP2PCacheTag.TAG_AUDIO.getCacheTag()
                params["customReportTag"] = TP2PCacheTag.TAG_AUDIO.getReportTag()
                if (p2pType == P2PTypeTag.P2P_TYPE_PLAY) {
                    params["FileVodEmergencyTimeMax"] = AudioStreamP2PController.instance.getVodEmergencyTimeMax()
                    params["FileVodSafePlayTimeMax"] = AudioStreamP2PController.instance.getVodSafePlayTimeMax()
                    params["EnableSendDataLimit"] = true
                    params["EnableBufferSizeLimit"] = AudioStreamP2PController.instance.isBufferSizeLimitEnabled()
                    val bufferSizeLimit = AudioStreamP2PHelper.getBufferSizeLimit(playArgs, bufferSize)
                    MLog.i(TAG, "getDownloadParams tp2p bufferSize = $bufferSizeLimit")
                    // The limit comes from AudioStreamP2PHelper, based on playArgs and the
                    // constructor bufferSize (default 0).
                    params["dl_param_buffer_size"] = bufferSizeLimit
                    val taskTimeOut = AudioStreamP2PController.instance.getTaskTimeOut()
                    // TaskTimeOut is added only when it is positive.
                    if (taskTimeOut > 0) {
                        params["TaskTimeOut"] = taskTimeOut
                    }
                } else if (p2pType == P2PTypeTag.P2P_TYPE_PRELOAD) {
                    params.putAll(buildPreloadParams(downloaderType))
                }
            }
            else -> {}
        }
        return params
    }

    /**
     * Once a task exists, this stops it by type and caches the file, with no listener callback.
     * Before that, it cancels the pending request and reports onLoadCancelled.
     */
    override fun cancelLoading() {
        MLog.i(TAG, "cancelLoading enter, p2pLoaderId: $playerId")
        if (playerId != null) {
            if (p2pType == P2PTypeTag.P2P_TYPE_PLAY) {
                downloader?.stopTask(playerId!!, QMP2PTaskType.PLAY)
                cacheFile()
                MLog.i(TAG, "[cancelLoading] stopPlay loaderIdTemp: $playerId")
            } else if (p2pType == P2PTypeTag.P2P_TYPE_PRELOAD) {
                downloader?.stopTask(playerId!!, QMP2PTaskType.PRELOAD)
                cacheFile()
                MLog.i(TAG, "[cancelLoading] stopPreload loaderIdTemp: $playerId")
            }
        } else {
            val uriFetchingTask = uriSubscription
            // Unsubscribing makes the subscriber's onNext and onError ignore any late emission, so
            // no task is started after the cancel.
            if (uriFetchingTask != null && !uriFetchingTask.isUnsubscribed) {
                uriSubscription?.unsubscribe()
                MLog.i(TAG, "[cancelLoading] cancel uriFetchingTask")
            } else if (uriSubscription == null) {
                MLog.w(TAG, "[cancelLoading] unexpected state! uriFetchingTask is null!")
            }
            p2pLoaderListener.onLoadCancelled(isShutdown)
        }
    }

    override fun startLoading(chunk: Chunk) {
        MLog.i(TAG, "[startLoading] loading StreamingRequest...")
        loading = true
        uriSubscription = uriObservable
            .subscribeOn(Schedulers.io())
            .subscribe(object : Subscriber<StreamingRequest>() {
                override fun onCompleted() {

                }

                // Errors arriving after unsubscribe are dropped. Exceptions thrown by the listener
                // are caught and logged so they do not travel back into the Rx chain.
                override fun onError(e: Throwable) {
                    if (isUnsubscribed) {
                        return
                    }
                    MLog.e(TAG, "[onError] failed to load StreamingRequest!", e)
                    loading = false
                    try {
                        p2pLoaderListener.onLoadError(IOException("failed to get source uri!", e))
                    } catch (p2pLoaderListenerError: Throwable) {
                        MLog.e(TAG, "[onError] failed to propagate error to listener", p2pLoaderListenerError)
                    }

                }

                // Runs on the IO scheduler. It fills uris, firstUrl, requestKey and fileId before
                // the parameters are built, because buildDownloadParams and startTask read fileId.
                override fun onNext(streamingRequest: StreamingRequest?) {
                    if (!isUnsubscribed && streamingRequest != null) {
                        MLog.i(TAG, "[onNext] got StreamingRequest: $streamingRequest")
                        uris = streamingRequest.uris
                        if (uris.isNotEmpty()) {
                            firstUrl = uris[0].toString()
                        }
                        requestKey = streamingRequest.ekey
                        val url = streamingRequest.uri.toString()
                        val currentFileId = Util4File.getFileNameFromUrl(url)
                        // The request URL's file name takes priority over the id derived from
                        // playArgs, so cache entries and task ids follow the URL actually
                        // downloaded.
                        if (fileId != currentFileId) {
                            MLog.i(TAG, "startLoading fileId changed! fileId = $fileId url.file = $currentFileId")
                            fileId = currentFileId!!
                        }

                        val canPlayUrls = arrayListOf<String>()
                        for (uri in uris) {
                            canPlayUrls.add(uri.toString())
                        }

                        // Falls back to TP2P parameters when there is no downloader; in that case
                        // no task is started, since startPlay and startPreload only call startTask
                        // on a non-null downloader.
                        val params = buildDownloadParams(downloader?.getDownloaderType()
                            ?: QMP2PDownloaderType.TP2P, streamingRequest, fileId, canPlayUrls)
                        firstBufferListener?.onFirstBufferAction(FirstBufferAction.ACTION_CREATE_DOWNLOAD_TASK)
                        // Any other p2pType builds the parameters but starts no task.
                        when (p2pType) {
                            P2PTypeTag.P2P_TYPE_PLAY -> startPlay(canPlayUrls, params)
                            P2PTypeTag.P2P_TYPE_PRELOAD -> startPreload(canPlayUrls, params)
                            else -> {}
                        }
                    }
                }

            })
    }

    override fun isLoading(): Boolean {
        return loading
    }

    /**
     * Returns 0 until a play-task report has arrived.
     */
    override fun getTotalSize(): Long {
        return fileSize
    }

    /**
     * Only clears the flag; the running task and the subscription are left as they are.
     */
    override fun resetLoading() {
        loading = false
    }

    /**
     * isShutdown must be set before cancelLoading so that onLoadCancelled receives true when no
     * task has started yet.
     */
    override fun shutdown() {
        isShutdown = true
        loading = false
        cancelLoading()
    }

    companion object {
        private val TAG = "P2PLoader"
        const val KEY_PLAY_ID = "KEY_PLAY_ID"
        const val KEY_LOCAL_PROXY_URL = "KEY_LOCAL_PROXY_URL"
    }
}
