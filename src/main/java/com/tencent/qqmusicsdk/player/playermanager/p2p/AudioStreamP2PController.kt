package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.Gson
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.playermanager.DataUtil

/**
 * Returns true when any listed number appears anywhere in the uid as a substring, not only on
 * exact equality. A null or empty list always gives false.
 */
internal fun isUidInList(list: ArrayList<Long>?, nowUid: String = DataUtil.getAccountKey()): Boolean {
    val switches7 = SwordSwitches.switches7
    if (switches7 != null && ((switches7[137].toInt() shr 3) and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(list, nowUid), null, 68300)
        if (result.isSupported) {
            return result.result as Boolean
        }
    }
    var uid = nowUid
    if (list != null && list.isNotEmpty()) {
        // A blank or unknown uid is treated as "0", so it matches only list entries that are 0.
        if (uid.isBlank() || "UnknownUserId" == uid) {
            uid = "0"
        }
        for (l in list) {
            if (uid.contains(l.toString())) return true
        }
    }
    return false
}

// Buckets users by the last two digits of the uid.
internal fun isUidMatchPercent(percent: Int, nowUid: String = DataUtil.getAccountKey()): Boolean {
    val switches7 = SwordSwitches.switches7
    if (switches7 != null && ((switches7[137].toInt() shr 4) and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(percent, nowUid), null, 68301)
        if (result.isSupported) {
            return result.result as Boolean
        }
    }
    // Bounds are checked before parsing, so 100 or more always matches and 0 or less never does.
    if (percent >= 100) return true
    if (percent <= 0) return false

    var result: Boolean? = false
    try {
        var newUid = nowUid
        if (newUid.isBlank() || "UnknownUserId" == newUid) {
            newUid = "0"
        }
        // For example, uid "123457" gives 57, which matches when percent is 58 or more. A
        // non-numeric tail counts as 0, so such users match any positive percent.
        result = (newUid.takeLast(2).toIntOrNull() ?: 0) < percent
    } catch (e: Exception) {
        MethodCallLogger.logException(
            e,
            "com/tencent/qqmusicsdk/player/playermanager/p2p/AudioStreamP2PControllerKt",
            "isUidMatchPercent"
        )
    }
    return result?:false
}

/**
 * Decides whether audio streaming goes through P2P and with which parameters, from the remote
 * application, upload and server configs given to updateConfig. P2P stays off for the rest of the
 * process once closeP2P is called.
 */
object AudioStreamP2PController {
    private const val TAG = "AudioStreamP2PController"

    /** This object, as a static field for Java callers. */
    @JvmField
    val instance: AudioStreamP2PController = this

    private val gson = Gson()

    @Volatile
    private var applicationConfig: P2PApplicationConfigJson? = null

    @Volatile
    private var uploadConfig: P2PUploadConfigJson? = null

    @Volatile
    private var serverConfig: String? = null

    @Volatile
    private var closeType: CloseP2PType? = null

    @Volatile
    private var uploadEnabled = true

    @Volatile
    private var cacheStartSecond = -1

    @Volatile
    private var bufferSize = 0

    @Volatile
    private var deleteFileOnCacheFull = false

    @Volatile
    private var lastUploadOpenTime = 0L

    private val notEnoughDataCount = AtomicInteger(0)

    /** The P2P engine used for downloads. */
    @Volatile
    var qmP2PDownloaderType: QMP2PDownloaderType = QMP2PDownloaderType.TP2P

    fun updateConfig(config4Application: String?, config4Upload: String?, config4Server: String?) {
        applicationConfig = parse(config4Application, P2PApplicationConfigJson::class.java)
        uploadConfig = parse(config4Upload, P2PUploadConfigJson::class.java)
        serverConfig = config4Server
        MLog.i(TAG, "updateConfig application=${applicationConfig != null} upload=${uploadConfig != null}")
    }

    private fun <T> parse(json: String?, type: Class<T>): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            MLog.e(TAG, "parse ${type.simpleName} failed", e)
            null
        }
    }

    fun getApplicationConfig(): P2PApplicationConfigJson? = applicationConfig

    fun getServerConfig(): String? = serverConfig

    private fun tp2pConfig(): TP2PConfig? = applicationConfig?.getTp2pConfig()

    /** P2P is on in the config and the user is among its tail numbers or its percentage. */
    fun isP2PSupported(): Boolean {
        val config = applicationConfig ?: return false
        if (config.getTp2pConfig().getEnableP2P() != true) {
            return false
        }
        return isUidInList(config.getTailNumbers()) || isUidMatchPercent(config.getPercent())
    }

    fun isP2PAvailable(): Boolean = closeType == null && isP2PSupported()

    fun isP2PEnabled(): Boolean = isP2PAvailable()

    fun isRunning(): Boolean = isP2PEnabled()

    fun closeP2P(type: CloseP2PType) {
        if (closeType == null) {
            MLog.i(TAG, "closeP2P type = $type")
            closeType = type
        }
    }

    fun getDownloaderType(): QMP2PDownloaderType = qmP2PDownloaderType

    fun getDownloaderPath(): String = P2PUtils.getStoragePath()

    fun isBitrateBanned(bitrate: Int): Boolean =
        applicationConfig?.getBitrateP2PBanList()?.contains(bitrate) == true

    fun getLogLevel(): Int = applicationConfig?.getLogLevel() ?: 6

    fun shouldPromoteDebugLog(): Boolean = tp2pConfig()?.getPrintDebugToInfo() == true

    fun isMergeExternalCacheEnabled(): Boolean = tp2pConfig()?.getMergeDataTransport() == true

    /** The configured storage size in KB, 0 when none is configured. */
    fun getCacheSizeKb(): Long = (applicationConfig?.getMaxStorageSizeMB() ?: 0).toLong() * 1024

    fun setBufferSize(size: Int) {
        bufferSize = size
    }

    fun getBufferSize(): Int = bufferSize

    fun setDeleteFileOnCacheFull(delete: Boolean) {
        deleteFileOnCacheFull = delete
    }

    fun isDeleteFileOnCacheFull(): Boolean = deleteFileOnCacheFull

    // ---- first piece and buffering ----

    fun setCacheStartSecond(seconds: Int) {
        cacheStartSecond = seconds
    }

    /** Seconds cached before playback starts: the value set last, else the config's. */
    fun getP2PFirstPieceSeconds(): Int =
        if (cacheStartSecond > 0) cacheStartSecond else applicationConfig?.getCompP2PCacheStartPlaySecond() ?: 5

    /** A first piece slower than the configured threshold closes P2P. */
    @JvmStatic
    fun reportFirstPieceWaitTime(timeSpentMs: Long) {
        val threshold = applicationConfig?.getFirstPieceWaitThreshold() ?: return
        if (threshold > 0 && timeSpentMs > threshold) {
            MLog.i(TAG, "reportFirstPieceWaitTime $timeSpentMs > $threshold")
            closeP2P(CloseP2PType.TYPE_FIRST_PIECE_TIMEOUT)
        }
    }

    fun getSecondBufferWaitSecond(): Int = applicationConfig?.getSecondBufferWaitSecond() ?: 5

    /** Counts second buffers; reaching the configured maximum closes P2P. */
    fun notifyNotEnoughData() {
        val max = applicationConfig?.getMaxSecondBufferTime() ?: -1
        val count = notEnoughDataCount.incrementAndGet()
        if (max in 1..count) {
            closeP2P(CloseP2PType.TYPE_SECOND_BUFFER)
        }
    }

    fun isBufferSizeLimitEnabled(): Boolean = tp2pConfig()?.isEnableBufferSizeLimit() == true

    fun isBufferLimitEnabled(): Boolean = isBufferSizeLimitEnabled()

    /** Songs up to this duration (ms) get the buffer limit; 0 or less means any duration. */
    fun getBufferLimitMaxDuration(): Long = applicationConfig?.getP2pLittleFileDurationThrMs() ?: 0L

    /**
     * Seconds buffered ahead while playing: the setting of the current period (the weekend list
     * on Saturday and Sunday when there is one), per bitrate when the setting has one.
     */
    fun getPlayBufferTimeSecond(playArgs: PlayArgs): Int {
        val config = tp2pConfig() ?: return 0
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val weekend = config.getWeekendP2PPlayBufferTimes()
        val times = if ((day == Calendar.SATURDAY || day == Calendar.SUNDAY) && !weekend.isNullOrEmpty()) {
            weekend
        } else {
            config.getP2pPlayBufferTimes()
        }
        val setting = times?.firstOrNull { isNowInPeriod(it.period) } ?: return 0
        val bitrate = playArgs.extras.getInt("bitrate")
        return setting.songRateSettingMap?.get(bitrate.toString())?.getBufferTimeSecond() ?: setting.bufferTimeSecond
    }

    // ---- preload and task parameters ----

    private fun preloadSetting(): PreloadTimeSetting? {
        val config = applicationConfig ?: return null
        val settings = if (ApnManager.isWifiNetwork()) config.getPreloadTimeSettingsWifi() else config.getPreloadTimeSettingsNotWifi()
        return settings.firstOrNull { isNowInPeriod(it.period) }
    }

    /** Seconds of the next song fetched over HTTP before it plays. */
    fun getHttpDownloadSize(): Int = preloadSetting()?.httpDownloadTimeSecond ?: 0

    /** Seconds of the next song fetched over P2P before it plays; 0 or less for no limit. */
    fun getP2PDownloadSize(): Int = preloadSetting()?.p2pDownloadTimeSecond ?: -1

    fun getPreloadTimeout(type: PreloadType): Int = tp2pConfig()?.getPrepareP2PTimeoutMin() ?: 5

    fun getVodEmergencyTimeMax(): Int = tp2pConfig()?.getFileVodEmergencyTimeMax() ?: 10

    fun getVodSafePlayTimeMax(): Int = tp2pConfig()?.getFileVodSafePlayTimeMax() ?: 20

    fun getEmergencyTimeMax(): Int = getVodEmergencyTimeMax()

    fun getSafePlayTimeMax(): Int = getVodSafePlayTimeMax()

    fun getTaskTimeOut(): Int = tp2pConfig()?.getPlayTaskTimeoutMs() ?: 0

    fun getP2PTimeout(): Int = tp2pConfig()?.getDownloadP2PTimeOutMs() ?: 0

    fun getP2PReadTimeout(): Int = tp2pConfig()?.getLocalServerReadTimeOutMs() ?: 0

    // ---- download speed ----

    fun isSpeedLimitEnabled(): Boolean = tp2pConfig()?.getDownloadSpeedConfig() != null

    fun getMinSpeedLimit(): Int = tp2pConfig()?.getDownloadSpeedConfig()?.minSpeedLimit ?: 0

    fun getMaxSpeedLimit(): Int = tp2pConfig()?.getDownloadSpeedConfig()?.maxSpeedLimit ?: 0

    /**
     * The download speed (KB/s) for a song played at speedKB: the configured average, unlimited
     * (the maximum), half or two thirds of it; kept within the configured bounds and above 0.
     */
    fun computeQQMusicMaxSpeed(speedKB: Int, type: DownloadSpeedLimitType): Int {
        val min = getMinSpeedLimit()
        val max = getMaxSpeedLimit()
        var speed = when (type) {
            DownloadSpeedLimitType.AUTO_AVG -> tp2pConfig()?.getDownloadAvgSpeedKB() ?: speedKB
            DownloadSpeedLimitType.NO_LIMIT -> if (max > 0) max else Int.MAX_VALUE
            DownloadSpeedLimitType.HALF -> speedKB / 2
            DownloadSpeedLimitType.FULL -> speedKB * 2 / 3
        }
        if (max > 0 && speed > max) {
            speed = max
        }
        if (min > 0 && speed < min) {
            speed = min
        }
        return speed.coerceAtLeast(1)
    }

    // ---- upload ----

    fun setUploadEnabled(enabled: Boolean) {
        uploadEnabled = enabled
    }

    /** Upload is allowed by the caller, configured, and the user is within its percentage. */
    fun isUploadEnabled(): Boolean {
        if (!uploadEnabled || uploadConfig == null) {
            return false
        }
        return isUidMatchPercent(tp2pConfig()?.getVodUploadEnablePercent() ?: 0)
    }

    fun isUploadOnlyWhenCharging(): Boolean = uploadConfig?.needCharging ?: true

    fun isUploadOnlyWhenScreenOff(): Boolean = uploadConfig?.needBlackScreen ?: true

    fun isUploadOnlyWhenPlaying(): Boolean = uploadConfig?.needPlaySong ?: true

    fun getUploadMinBatteryLevel(): Int = uploadConfig?.batteryPowerThr ?: 20

    fun getUploadCheckDelay(): Long = TimeUnit.SECONDS.toMillis((uploadConfig?.stateChangeResponseDelaySecond ?: 10).toLong())

    /** Within the configured number of days since upload was last opened. */
    fun isInUploadInterval(): Boolean {
        val days = uploadConfig?.uploadIntervalDays ?: 0
        val last = lastUploadOpenTime
        return days > 0 && last > 0 && System.currentTimeMillis() - last < TimeUnit.DAYS.toMillis(days.toLong())
    }

    fun onUploadOpened() {
        lastUploadOpenTime = System.currentTimeMillis()
    }

    /**
     * A period is "H[:mm]-H[:mm]" in local time (the end may pass midnight); an empty period is
     * always current.
     */
    private fun isNowInPeriod(period: String?): Boolean {
        if (period.isNullOrBlank()) {
            return true
        }
        val parts = period.split("-")
        if (parts.size != 2) {
            return false
        }
        val start = toMinutes(parts[0]) ?: return false
        val end = toMinutes(parts[1]) ?: return false
        val calendar = Calendar.getInstance()
        val now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        return if (start <= end) now in start until end else now >= start || now < end
    }

    private fun toMinutes(time: String): Int? {
        val fields = time.trim().split(":")
        val hour = fields[0].toIntOrNull() ?: return null
        val minute = if (fields.size > 1) fields[1].toIntOrNull() ?: return null else 0
        return hour * 60 + minute
    }
}
