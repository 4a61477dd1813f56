/*
 * Manages one lazily created P2P audio downloader: it builds and configures the engine on first
 * use, then serves file paths, sizes, cache state and removal for audio file ids. After creation,
 * when uploading is enabled, it listens for network, power, screen, battery and playback changes.
 * Each change posts a single check message to a background handler, which runs
 * updateP2PUploadStatus. That method reports upload on or off to the engine only when the decision
 * changes. Callers reach everything through getOrCreateDownloader, whose volatile downloader and
 * initFailed flags are shared across threads.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.tencent.qqmusic.common.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.mediaplayer.upstream.AudioStreamP2PConfig
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.service.PlayEventListener
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.network.NetworkChecker
import com.tencent.qqmusicsdk.player.playermanager.AudioFirstPieceManager
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs
import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerBridge
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.threadcache.HandlerThreadFactory
import com.tencent.qqmusicsdk.utils.BroadcastUtils

object AudioStreamP2PHelper {
    private const val TAG = "AudioStreamP2PHelper"

    /**
     * Exposes the object itself as a static field so Java callers can use instance.
     */
    @JvmField
    val instance: AudioStreamP2PHelper = this

    /**
     * Volatile so the unlocked null check in getOrCreateDownloader sees a downloader that is fully
     * configured; it is assigned only after every setup step has finished.
     */
    @Volatile
    private var downloader: IQMP2PDownloader? = null

    /**
     * Size in kilobytes, 0 until the downloader is created; setCacheSize also changes it.
     */
    private var cacheSizeKb = 0L

    /**
     * Latches after a failed init, so no later call retries creation and every accessor falls back
     * to its null default.
     */
    @Volatile
    private var initFailed = false

    @Volatile
    private var temporaryEnableP2PLog = false

    /**
     * Last upload state reported to the engine, compared against each new decision so events are
     * sent only on change.
     */
    private var openP2PUpload = false
    private var uploadHandler: P2PUploadHandler? = null

    private val lock = Object()

    /**
     * -1 means no reading yet; updateP2PUploadStatus then reads the level directly.
     */
    private var batteryPowerLevel = -1
    private var screenOn = true

    /**
     * Threshold compared in shouldLog; the default of ERROR lets only error-level messages
     * through.
     */
    @Volatile
    private var logLevel = Log.ERROR

    private val networkChangeCallback = object : NetworkChangeInterface {
        // Wi-Fi schedules a delayed check rather than an immediate one; upload also needs a Wi-Fi
        // network, so this is the only case where it can open.
        override fun onConnectWiFi() {
            MLog.i(TAG, "registerNetworkChange onConnectWiFi")
            AudioStreamP2PController.apply {
                if (isP2PEnabled()) {
                    downloader?.reportEvent(QMP2PEvent.EVENT_NETWORK_ON)
                    downloader?.reportEvent(QMP2PEvent.EVENT_NETWORK_ISWIFION)
                }
                sendUploadCheckMessage(getUploadCheckDelay())
            }
        }

        override fun onConnectMobile() {
            MLog.i(TAG, "registerNetworkChange onConnectMobile")
            AudioStreamP2PController.apply {
                if (isP2PEnabled()) {
                    downloader?.reportEvent(QMP2PEvent.EVENT_NETWORK_ON)
                    downloader?.reportEvent(QMP2PEvent.EVENT_NETWORK_ISWIFIOFF)
                }
            }
            // Mobile data fails the Wi-Fi condition, so an immediate check closes any open upload
            // right away.
            requestUploadCheck()
        }

        // Only events are reported here; no check is posted.
        override fun onDisconnect() {
            MLog.i(TAG, "registerNetworkChange onDisconnect")
            AudioStreamP2PController.apply {
                if (isP2PEnabled()) {
                    downloader?.reportEvent(QMP2PEvent.EVENT_NETWORK_OFF)
                    downloader?.reportEvent(QMP2PEvent.EVENT_NETWORK_ISWIFIOFF)
                }
            }
        }
    }

    private val playlistListener = object : PlayEventListener {
        override fun notifyStateChanged(state: Int) {
            // State 5 gets an immediate check; every other state posts a delayed one through the
            // same debounced message.
            if (state == 5) {
                requestUploadCheck()
            } else {
                sendUploadCheckMessage(AudioStreamP2PController.getUploadCheckDelay())
            }
        }
    }

    private val batteryInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                // Connecting power waits the controller delay before checking, while disconnecting
                // checks at once so a charging-only rule can close upload quickly.
                Intent.ACTION_POWER_CONNECTED -> {
                    sendUploadCheckMessage(AudioStreamP2PController.getUploadCheckDelay())
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    requestUploadCheck()
                }
                Intent.ACTION_SCREEN_ON -> {
                    // screenOn must be updated before the check, because updateP2PUploadStatus
                    // reads it for the screen-off rule.
                    screenOn = true
                    requestUploadCheck()
                }
                Intent.ACTION_SCREEN_OFF -> {
                    screenOn = false
                    requestUploadCheck()
                }
                Intent.ACTION_BATTERY_CHANGED -> {
                    // Converts raw level to a percentage, for example level 45 with scale 50 gives
                    // 90.
                    val batteryPowerLevelTmp: Int = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100)
                    // Ignores changes under 3 points to avoid a check on every broadcast; starting
                    // from -1, the first reading of 2 or more passes.
                    if (Math.abs(batteryPowerLevel - batteryPowerLevelTmp) >= 3) {
                        MLog.i(TAG, "registerBatteryInfo batteryPowerLevel = $batteryPowerLevel batteryPowerLevelTmp = $batteryPowerLevelTmp")
                        batteryPowerLevel = batteryPowerLevelTmp
                        requestUploadCheck()
                    }
                }
            }
        }
    }

    private var songUrlFactory: (song: SongInfomation, bitrate: Int, ekeyEncrypt: Boolean) -> String = { songInfo, bitrate, ekeyEncrypt ->
        songInfo.fieldId
        ""
    }

    /**
     * 更新上传P2P的状态
     */
    @SuppressLint("MissingPermission", "NewApi")
    private fun updateP2PUploadStatus() {
        // Does nothing before the downloader exists.
        if (downloader == null) {
            return
        }
        // Conditions are tried in order and the first one that fails logs its reason and falls
        // through to false; true is returned only when every rule passes, including playback when
        // isUploadOnlyWhenPlaying is set.
        val openP2PUploadTmp = AudioStreamP2PController.run {
            if (isUploadEnabled()) {
                if (isUploadOnlyWhenCharging() && !BatteryManager.getInstance().isCharging()) {
                    MLog.i(TAG, "updateP2PUploadStatus not charging, close upload!")
                } else if (isUploadOnlyWhenScreenOff() && screenOn) {
                    MLog.i(TAG, "updateP2PUploadStatus screen on, close upload!")
                } else if (!ApnManager.isWifiNetwork()) {
                    MLog.i(TAG, "updateP2PUploadStatus not wifi network, close upload!")
                } else {
                    if (((Global.getAppContext() ?: UtilContext.getApp()).getSystemService(Context.CONNECTIVITY_SERVICE)
                            as ConnectivityManager).isActiveNetworkMetered
                    ) {
                        MLog.i(TAG, "updateP2PUploadStatus metered network, close upload!")
                    } else if (isInUploadInterval()) {
                        MLog.i(TAG, "updateP2PUploadStatus in p2p upload interval!")
                    } else {
                        if (batteryPowerLevel == -1) {
                            batteryPowerLevel = getCurPowerLevel()
                        }
                        if (batteryPowerLevel < getUploadMinBatteryLevel()) {
                            MLog.i(TAG, "updateP2PUploadStatus battery power is low, close upload!")
                        } else {
                            if (isUploadOnlyWhenPlaying() == false || PlayStateHelper.isPlayingForUI(PlayListManager.getInstance().getAudioSessionId())) {
                                return@run true
                            }
                            MLog.i(TAG, "updateP2PUploadStatus is not playing!")
                        }
                    }
                }
            }
            return@run false
        }
        MLog.i(TAG, "updateP2PUploadStatus isOpenP2PUpload = $openP2PUpload isOpenP2PUploadTmp = $openP2PUploadTmp")
        // Reports only a transition, so repeated checks with the same result send no event.
        if (openP2PUpload != openP2PUploadTmp) {
            openP2PUpload = openP2PUploadTmp
            downloader?.reportEvent(if (openP2PUpload) QMP2PEvent.EVENT_UPLOAD_ON else QMP2PEvent.EVENT_UPLOAD_OFF)
            if (openP2PUpload) {
                AudioStreamP2PController.onUploadOpened()
            }
        }
    }

    /**
     * 获取当前的电池电量
     */
    private fun getCurPowerLevel(): Int {
        var intent: Intent? = null
        try {
            intent = BatteryManager.getBatteryStatusIntent()
        } catch (throwable: Throwable) {
            MLog.e("BatteryManager", "[getCurPowerLevel] catch exception", throwable)
        }
        return if (intent != null) intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100) else 0
    }

    /**
     * 获取QMP2PDownloader
     *
     * @return P2P下载引擎
     */
    fun getOrCreateDownloader(): IQMP2PDownloader? {
        if (initFailed) {
            MLog.d(TAG, "getQMP2PDownloader return null because init p2p fail!")
            return null
        }
        if (downloader == null) {
            synchronized(lock) {
                if (downloader == null && !initFailed) {
                    // 初始化QMP2PDownloader

                    val audioStreamP2PConfig = AudioStreamP2PConfig
                    // Old cache and data directories are removed before the engine is built from
                    // the config.
                    audioStreamP2PConfig.removeOrgCacheDir()
                    audioStreamP2PConfig.removeOrgDataDir()

                    val p2pDownloader = QMP2PDownloaderFactory
                        .getDownloader(audioStreamP2PConfig.getP2PAppId())
                    val downloaderType = p2pDownloader.getDownloaderType()
                    // Each engine callback is first filtered by shouldLog with its own level, and
                    // only then forwarded to MLog.
                    p2pDownloader.setLogListener(object : IQMP2PLogListener {
                        override fun logVerbose(tag: String?, msg: String?) {
                            if (!shouldLog(Log.WARN)) {
                                return
                            }
                            MLog.w(tag, msg)
                        }

                        override fun logDebug(tag: String?, msg: String?) {
                            if (!shouldLog(Log.DEBUG)) {
                                return
                            }
                            MLog.v(tag, msg)
                        }

                        override fun logInfo(tag: String?, msg: String?) {
                            if (!shouldLog(Log.ERROR)) {
                                return
                            }
                            MLog.e(tag, msg)
                        }

                        override fun logWarn(tag: String?, msg: String?) {
                            if (!shouldLog(Log.DEBUG)) {
                                return
                            }
                            MLog.d(tag, msg)
                        }

                        override fun logError(tag: String?, msg: String?) {
                            if (!shouldLog(Log.INFO)) {
                                return
                            }
                            MLog.i(tag, msg)
                        }
                    })
                    var result = p2pDownloader.init(
                        com.tencent.qqmusic.innovation.common.util.Global.getAppContext(),
                        audioStreamP2PConfig.createInitParam(downloaderType)
                    )
                    // Any nonzero init return value counts as failure.
                    initFailed = result != 0
                    if (initFailed) {
                        MLog.e(TAG, "p2pDownloader init failed, ret = $result")
                        AudioStreamP2PController.closeP2P(CloseP2PType.TYPE_P2P_INIT_FAIL)
                        QQMusicConfig.isEnabled()
                        return null
                    }

                    MLog.i(TAG, "getQMP2PDownloader [P2P 标记位] 使用新P2P库" + " 走的是: " + if (downloaderType == QMP2PDownloaderType.TP2P) "自研TP2P" else "复用DataTransport")
                    cacheSizeKb = AudioStreamP2PController.getCacheSizeKb()
                    // A non-positive controller size falls back to the cache setting stored as
                    // JSON, parsed as a Long in bytes; if serializing or parsing fails, the
                    // default of 1024*1024 bytes is used, giving 1024 KB.
                    if (cacheSizeKb <= 0) {
                        val defaultSize = 1024 * 1024L
                        val defaultSizeJson = try {
                            GsonUtils.toPrettyJson(defaultSize)
                        } catch (e: Exception) {
                            null
                        }
                        val sizeStr = QQMusicConfigNew.getConfigReader().invoke("KEY_MUSIC_CACHE_SETTING", false, defaultSizeJson, null) as String?
                        val size: Long? = try {
                            GsonUtils.fromJsonString(sizeStr, Long::class.javaObjectType)
                        } catch (e: Exception) {
                            null
                        }
                        val sizeKb = (size ?: defaultSize) / 1024
                        cacheSizeKb = sizeKb
                    }
                    // The audio cache tag gets its size limit before the old data-dir task is
                    // removed and before any external cache is merged, and all of this happens
                    // before the downloader is published.
                    p2pDownloader.setTaskSize(TP2PCacheTag.TAG_AUDIO.tag, cacheSizeKb)
                    p2pDownloader.removeTask(audioStreamP2PConfig.getDataDir())
                    if (p2pDownloader is QMTP2PDownloader && AudioStreamP2PController.isMergeExternalCacheEnabled()) {
                        p2pDownloader.mergeExternalCache(
                            cacheTag = TP2PCacheTag.TAG_AUDIO.tag,
                            path = audioStreamP2PConfig.getDpFilePath()
                        )
                    }

                    downloader = p2pDownloader
                    MLog.i(TAG, "getQMP2PDownloader audioStreamP2PDownloader = $downloader")
                }
            }
            registerChanges()
        }
        return downloader
    }

    private fun shouldLog(level: Int): Boolean {
        // Android log levels rise from VERBOSE to ERROR, so a level passes when it is at or above
        // logLevel; with logLevel ERROR, shouldLog(WARN) is false unless the temporary flag is
        // set.
        return logLevel <= level || temporaryEnableP2PLog
    }

    @Synchronized
    private fun registerChanges() {
        downloader?.let {
            if (AudioStreamP2PController.isUploadEnabled() == false) {
                MLog.i(TAG, "registerChanges not need for upload is disabled")
                return
            }
            if (uploadHandler == null) {
                uploadHandler = P2PUploadHandler(HandlerThreadFactory.getOrStartThread("BackGround_HandlerThread").looper)
                ApnManager.registerNetworkChangeListener(networkChangeCallback)
                // Replays the current network state through the callback so events and a first
                // check happen without waiting for a real change.
                if (NetworkChecker.isNetworkAvailable()) {
                    if (ApnManager.isWifiNetwork()) {
                        networkChangeCallback.onConnectWiFi()
                    } else {
                        networkChangeCallback.onConnectMobile()
                    }
                } else {
                    networkChangeCallback.onDisconnect()
                }
                val filter = IntentFilter().apply {
                    addAction(Intent.ACTION_BATTERY_CHANGED)
                    addAction(Intent.ACTION_POWER_CONNECTED)
                    addAction(Intent.ACTION_POWER_DISCONNECTED)
                    addAction(Intent.ACTION_SCREEN_ON)
                    addAction(Intent.ACTION_SCREEN_OFF)
                }
                // BroadcastUtils.registerSystemReceiver is called with flag value 2 and the player
                // service context.
                BroadcastUtils.registerSystemReceiver(QQPlayerServiceNew.getServiceContext(), batteryInfoReceiver, filter, 2)
                PlayEventListenerBridge.addPlayEventListener(playlistListener)
            }
        }
    }

    /**
     * Removes any pending what=1 message first, so bursts of triggers collapse into a single
     * check. Before registerChanges creates the handler, this method does nothing.
     */
    private fun sendUploadCheckMessage(delayMillis: Long) {
        uploadHandler?.removeMessages(1)
        val message = uploadHandler?.obtainMessage(1)
        if (message != null) {
            if (delayMillis > 0) {
                uploadHandler?.sendMessageDelayed(message, delayMillis)
            } else {
                uploadHandler?.sendMessage(message)
            }
        }
    }

    fun setTemporaryEnableP2PLog(enable: Boolean) {
        MLog.d(TAG, "set temporaryEnableP2PLog to $enable")
        temporaryEnableP2PLog = enable
    }

    fun updateLogLevel() {
        // Takes effect on the next engine log callback, because shouldLog reads the volatile field
        // each time.
        logLevel = AudioStreamP2PController.getLogLevel()
        MLog.i(TAG, "updateLogLevel logLevel = $logLevel")
    }

    fun clearP2PCache() {
        val result = getOrCreateDownloader()?.getStatus()
        MLog.i(TAG, "clearP2PCache result = $result")
    }

    fun getCacheSize(): Long {
        return getOrCreateDownloader()?.getCacheSize(TP2PCacheTag.TAG_AUDIO) ?: -1
    }

    /**
     * Applies only when the limit flag is set and the buffer time is positive; otherwise it
     * returns 0. For example, an actual bitrate of 320 over 10 seconds gives 320*125*10 = 400000,
     * which beats an origin of 100000 plus 8192, so 400000 is returned.
     */
    fun getBufferSizeLimit(playArgs: PlayArgs, originBufferSize: Long): Long {
        val enableBufferSizeLimit = playArgs.extras.getBoolean("P2P_ENABLE_BUFFER_SIZE_LIMIT", false)
        val bitrate = playArgs.extras.getInt("bitrate")
        val timeSecond = playArgs.extras.getInt("P2P_PLAY_BUFFER_TIME_SECOND", 0)
        if (enableBufferSizeLimit && timeSecond > 0) {
            return Math.max(originBufferSize + 8 * 1024, (AudioFirstPieceManager.getActualFileBitRate(bitrate, playArgs.songInfo) * 125 * timeSecond).toLong())
        }
        return 0
    }

    /**
     * When the extras carry no uri, the id is built with bitrate 48 instead of the bitrate from
     * the extras.
     */
    fun getPlayFileId(playArgs: PlayArgs): String {
        val bitrate = playArgs.extras.getInt("bitrate")
        val oldLocalURI = playArgs.extras.getString("uri")
        return getSongFileName(
            playArgs.songInfo,
            if (TextUtils.isEmpty(oldLocalURI)) {
                48
            } else {
                bitrate
            },
            playArgs.extras.getBoolean("ekeyEncrypt", false),
        )
    }

    fun getSongFileName(songInfo: SongInfomation, bitrate: Int, ekeyEncrypt: Boolean): String {
        // Delegates to the replaceable songUrlFactory lambda.
        return songUrlFactory(songInfo, bitrate, ekeyEncrypt)
    }

    fun getFilePath(fieldId: String): String {
        return getLocalFilePath(fieldId)
    }

    /**
     * Returns kilobytes, and 0 before the downloader has been created.
     */
    fun getCacheSizeLimit(): Long {
        return cacheSizeKb
    }

    fun getLocalFilePath(fileId: String): String {
        // This and the other accessors create the downloader on demand and return "", 0, -1, false
        // or null when none is available.
        return getOrCreateDownloader()?.getFilePath(fileId) ?: ""
    }

    fun getTransportUrl(fileId: String?): String {
        if (fileId.isNullOrEmpty()) {
            return ""
        }
        // Unlike the other accessors, this does not create the downloader, and it returns ""
        // unless the current engine is a QMTP2PDownloader.
        return (downloader as? QMTP2PDownloader)?.getResInfo(fileId) ?: ""
    }

    fun getFileSize(fileId: String): Long {
        return getOrCreateDownloader()?.getFileSize(fileId) ?: 0
    }

    fun isSongCached(songInfo: SongInfomation, bitrate: Int, ekeyEncrypt: Boolean): Boolean {
        return isFileCached(getSongFileName(songInfo, bitrate, ekeyEncrypt))
    }

    fun isFileCached(fileId: String): Boolean {
        return getOrCreateDownloader()?.isCached(fileId) ?: false
    }

    fun removeFile(fileId: String): Int? {
        MLog.i(TAG, "removeFile fileId = $fileId")
        // Clears the file from both memory and storage; returns the engine's result, or null
        // without a downloader.
        return getOrCreateDownloader()?.clearCache(fileId, QMP2PClearMode.MODE_MEMORY_STORAGE)
    }

    fun requestUploadCheck() {
        sendUploadCheckMessage(0)
    }

    fun setCacheSize(sizeByte: Long) {
        // Converts bytes to KB, for example 536870912 bytes to 524288. Before the downloader
        // exists, only the field changes, and creation later overwrites it with the controller or
        // config size.
        cacheSizeKb = sizeByte / 1024
        downloader?.setTaskSize(TP2PCacheTag.TAG_AUDIO.tag, cacheSizeKb)
    }

    /**
     * Runs on the background handler thread, so all decisions from updateP2PUploadStatus happen on
     * that one thread; only what=1 is handled.
     */
    class P2PUploadHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    updateP2PUploadStatus()
                }
            }
        }
    }
}
