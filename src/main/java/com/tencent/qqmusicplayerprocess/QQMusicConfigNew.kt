/*
 * Holds the player process's configuration as one mutable singleton of flags, host-supplied bridge
 * interfaces and replaceable function hooks, read mostly through @JvmStatic getters. Many flags
 * come from QQMusicConfig variant checks or from other fields when the object initializes, so they
 * keep those values for the life of the process. Lazy values read networkReady on their first
 * access and cache the result. setNetworkReady must therefore run before those getters are first
 * used, or the change never reaches them. Hooks such as the remote-config reader, media-session
 * factory and ID providers fall back to pass-through or empty defaults until the host replaces
 * them.
 */
package com.tencent.qqmusicplayerprocess

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import com.tencent.qqmusic.common.QQMusicConfig
import com.tencent.qqmusic.innovation.common.util.Util
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.net.IHandleUrlRequest
import com.tencent.qqmusicplayerprocess.service.IHandleUrlInterface
import com.tencent.qqmusicplayerprocess.service.IMainProcessInterface
import com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.player.playermanager.IMirInfoInterface
import com.tencent.qqmusicsdk.player.playermanager.hasTryPlayRange
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * Fields initialize top to bottom on first access to the object, so a field initializer sees only
 * the fields declared above it, and each of those holds its initial value at that point.
 */
object QQMusicConfigNew {
    /**
     * Host-supplied bridges stay null until their setters run, and the getters hand out null until
     * then. isSpecialNeedEnabled follows specialNeedInterface live, so it turns true as soon as a
     * non-null interface is set.
     */
    private var mainProcessInterface: IMainProcessInterface? = null
    private var handleUrlInterface: IHandleUrlInterface? = null
    private var specialNeedInterface: ISpecialNeedInterface? = null
    private var mirInfoInterface: IMirInfoInterface? = null
    private var deviceName: String? = null
    private var enableStreamCache: Boolean = false
    private var autoPlayEnabled: Boolean = false
    private var handleUrlRequest: IHandleUrlRequest? = null
    /**
     * Starts false and is read by forceEnable during initialization and by every lazy below on its
     * first access. setNetworkReady changes only the direct isNetworkReady reads and any lazies
     * not yet read.
     */
    private var networkReady: Boolean = false
    private var retryCount: Int = 0
    private var sessionValid: Boolean = true
    private var offlineMode: Boolean = false
    private var cacheEnabled: Boolean = false
    /**
     * keepAliveFlag drives isAlwaysShowNotification, isServiceKeepAlive and isTaskRemoveKeepAlive.
     * No setter is shown for it, so it keeps the isVariant11 result. enableLoudness backs both
     * loudness-insurer getters in the same way.
     */
    private var enableLoudness: Boolean = QQMusicConfig.isVariant11()
    private var keepAliveFlag: Boolean = QQMusicConfig.isVariant11()
    private var appChannel: String = ""
    private var preloadEnabled: Boolean = true
    private var maxConnections: Int = 2
    private var networkChecked: Boolean = true
    // Evaluated once at startup, while networkReady still holds its initial value
    private var forceEnable: Boolean = QQMusicConfig.isVariant2() || !networkReady
    private var liveStreamEnabled: Boolean = QQMusicConfig.isVariant11()
    private var sdkEnabled: Boolean = QQMusicConfig.isVariant2()
    private var localEnabled: Boolean = QQMusicConfig.isVariant26()
    private var testMode: Boolean = QQMusicConfig.isVariant11()
    /**
     * Computed on the first isSdkOnly call and cached. If networkReady is false at that moment,
     * isSdkOnly stays false even after a later setNetworkReady(true).
     */
    private val sdkOnlyLazy = lazy { QQMusicConfig.isVariant11Alt() && isNetworkReady() }
    private val carApkLazy = lazy { QQMusicConfig.isVariant26() || QQMusicConfig.isVariant3() }
    /**
     * Reads sdkEnabled, testMode and localEnabled, which are declared above, so it sees their
     * initialized values. carModeEnabled on the next line ORs the same three flags and so always
     * equals this value.
     */
    private var foregroundEnabled: Boolean = sdkEnabled || testMode || localEnabled
    private var carModeEnabled: Boolean = localEnabled || testMode || sdkEnabled
    /**
     * One cached value is shared by isEnableRegisterSuperSoundEffectWhenStart, isEnableSuperSound,
     * isSuperSoundEnabled and isSuperSoundGlobalEffectEnabled, so all four agree after the first
     * read.
     */
    private val superSoundEffectLazy = lazy { isLocalEnabled() || isNetworkReady() || isSdkEnabled() }
    private var notificationEnabled: Boolean = true
    private var carSdkFlag: Boolean = QQMusicConfig.isVariant11()
    /**
     * This lazy backs isStopServiceWhenTaskBarClose, isExitOnTaskRemoved and
     * isStopForegroundOnClose, while cancelNotifyLazy backs both cancel-notification getters. The
     * three lazies here each cache on their own first read, so they can disagree if networkReady
     * changes between those reads.
     */
    private val stopServiceLazy = lazy { !isNetworkReady() }
    private val cancelNotifyLazy = lazy { !isNetworkReady() }
    private val notifyNullStateLazy = lazy { isNetworkReady() }
    private var debugMode: Boolean = false
    private var dolbyEnabled: Boolean = QQMusicConfig.isVariant11()
    /**
     * Copied from sdkEnabled at initialization. useLocalPlayer and useOldProtocol are both the
     * inverse of localEnabled, so with localEnabled true both report false.
     */
    private var sdkPlayer: Boolean = sdkEnabled
    private var useLocalPlayer: Boolean = !localEnabled
    private var useOldProtocol: Boolean = !localEnabled
    private var tryPlayEnabled: Boolean = QQMusicConfig.isVariant11()
    /**
     * The default accepts only songs whose isLocalType() is false. The getter hands out this
     * lambda itself, not a result.
     */
    private var loudnessFilter: ((SongInfomation) -> Boolean)? = { !it.isLocalType() }
    private var smartPreload: Boolean = true
    private var gaplessEnabled: Boolean = true
    /**
     * The default ignores its first two arguments, passes the third to the callback if one is
     * given, and returns the same third argument. With no host reader set, callers get back the
     * value they passed in, both directly and through the callback. A RemoteConfigLoadCallback
     * fits the callback slot.
     */
    private var remoteConfigGetter: (String, Boolean, String?, ((String?) -> Unit)?) -> String? = { _, _, result, cb -> cb?.invoke(result); result }
    /**
     * The default factory returns null for every call, so callers get no MediaSessionCompat until
     * a host factory is installed.
     */
    private var mediaSessionFactory: ((Context, String, ComponentName, PendingIntent) -> MediaSessionCompat?)? = { _, _, _, _ -> null }
    private var uinProvider: () -> String = { "" }
    private var uidProvider: () -> String = { "" }
    private var versionNameProvider: () -> String = { Util.getVersionName(UtilContext.getContext()) ?: "1.0.0.0" }
    private var uuidProvider: () -> String? = { null }
    private var defaultPlatform: Int = QQMusicConfig.versionCode
    /**
     * Copied from defaultPlatform at initialization. No setter is shown, so getPlatform and
     * getDefaultPlatform return the same value.
     */
    private var platform: Int = defaultPlatform
    /**
     * Checks run in order and the first match wins, then the result is cached. For example, with
     * networkReady false, localEnabled false and testMode true, the result is 9, even if
     * sdkEnabled is also true.
     */
    private val p2pPlatformLazy = lazy { if (isNetworkReady() || isLocalEnabled()) 11 else if (isTestMode()) 9 else if (isSdkEnabled()) 8 else 6 }
    private var useOldP2PProvider: () -> Boolean = { false }
    /**
     * Returns tryPlayEnd minus tryPlayStart when the song has a try-play range, else 0. A range
     * from 30000 to 90000 gives 60000. The strategy argument is ignored.
     */
    private var tryPlayDurationFn: (SongInfomation, String?) -> Long = { info, _ ->
        if (info.hasTryPlayRange()) (info.tryPlayEnd - info.tryPlayStart).toLong() else 0L
    }
    /**
     * Asks the URL handler held by QQPlayerServiceNew for the song at the given quality and
     * returns what getUrlExpireTime reports. Any Exception, including one from getHandleUrlImpl,
     * yields 0. getSongBitRateSize, getSongFileSize and getFileSize all route through this hook.
     */
    private var songBitRateProvider: (SongInfomation, Int, String?) -> Long = { song, quality, strategyId ->
        try {
            QQPlayerServiceNew.getHandleUrlImpl().getUrlExpireTime(song, quality)
        } catch (e: Exception) {
            0L
        }
    }
    private var retryLimit: Int = 1
    /**
     * The default treats any non-null action as true and a null action as false.
     */
    private var intentForegroundCheck: (String?) -> Boolean = { action -> action != null }
    private val needNotifyLazy = lazy { isNetworkReady() }
    @JvmStatic
    fun isLiveStreamEnabled() = liveStreamEnabled
    @JvmStatic
    fun isEnableStreamCache() = enableStreamCache
    @JvmStatic
    fun isNetworkChecked() = networkChecked
    @JvmStatic
    fun isNeedNotifyPlayError() = needNotifyLazy.value
    @JvmStatic
    fun isTryPlayEnabled() = tryPlayEnabled
    @JvmStatic
    fun isUseOldProtocol() = useOldProtocol
    @JvmStatic
    fun getDefaultPlatform() = defaultPlatform
    @JvmStatic
    fun getP2pPlatform() = p2pPlatformLazy.value
    @JvmStatic
    fun getDeviceName() = deviceName
    @JvmStatic
    fun isStopServiceWhenTaskBarClose() = stopServiceLazy.value
    @JvmStatic
    fun isOfflineMode() = offlineMode
    @JvmStatic
    fun isUseSdkByCarApk() = carApkLazy.value
    @JvmStatic
    fun isPreloadEnabled() = preloadEnabled
    @JvmStatic
    fun isLocalEnabled() = localEnabled
    @JvmStatic
    fun getLoudnessFilter() = loudnessFilter
    @JvmStatic
    fun isSmartPreload() = smartPreload
    @JvmStatic
    fun isGaplessEnabled() = gaplessEnabled
    @JvmStatic
    fun isDolbyEnabled() = dolbyEnabled
    @JvmStatic
    fun isTestMode() = testMode
    @JvmStatic
    fun isNetworkReady() = networkReady
    @JvmStatic
    fun isSdkOnly() = sdkOnlyLazy.value
    @JvmStatic
    fun isSdkEnabled() = sdkEnabled
    @JvmStatic
    fun isAutoPlayEnabled() = autoPlayEnabled
    @JvmStatic
    fun getVersionNameProvider() = versionNameProvider
    @JvmStatic
    fun getUidProvider() = uidProvider
    @JvmStatic
    fun getUinProvider() = uinProvider
    @JvmStatic
    fun getMediaSessionFactory() = mediaSessionFactory
    @JvmStatic
    fun getMaxConnections() = maxConnections
    @JvmStatic
    fun getMirInfoInterface() = mirInfoInterface
    @JvmStatic
    fun getHandleUrlInterface() = handleUrlInterface
    @JvmStatic
    fun getMainProcessInterface() = mainProcessInterface
    @JvmStatic
    fun getSpecialNeedInterface() = specialNeedInterface
    @JvmStatic
    fun isEnableLoudness() = enableLoudness
    @JvmStatic
    fun getAppChannel() = appChannel
    @JvmStatic
    fun getRetryCount() = retryCount
    @JvmStatic
    fun isDebugMode() = debugMode
    @JvmStatic
    fun isForceEnable() = forceEnable
    @JvmStatic
    fun isCacheEnabled() = cacheEnabled
    @JvmStatic
    fun isUseLocalPlayer() = useLocalPlayer
    @JvmStatic
    fun isNotificationEnabled() = notificationEnabled
    @JvmStatic
    fun isSdkPlayer() = sdkPlayer
    @JvmStatic
    fun isCarModeEnabled() = carModeEnabled
    @JvmStatic
    fun isEnableRegisterSuperSoundEffectWhenStart() = superSoundEffectLazy.value
    @JvmStatic
    fun getRemoteConfigGetter() = remoteConfigGetter
    @JvmStatic
    fun getIntentForegroundCheck() = intentForegroundCheck
    @JvmStatic
    fun isMakeServiceNotificationForNullState() = notifyNullStateLazy.value
    @JvmStatic
    fun isCancelNotifyWhenNoPlaylist() = cancelNotifyLazy.value

    @JvmStatic
    fun setMirInfoInterface(mirInfoInterface: IMirInfoInterface?) {
        this.mirInfoInterface = mirInfoInterface
    }

    @JvmStatic
    fun setHandleUrlInterface(handleUrlInterface: IHandleUrlInterface?) {
        this.handleUrlInterface = handleUrlInterface
    }

    @JvmStatic
    fun setMainProcessInterface(mainProcessInterface: IMainProcessInterface?) {
        this.mainProcessInterface = mainProcessInterface
    }

    @JvmStatic
    fun setSpecialNeedInterface(specialNeedInterface: ISpecialNeedInterface?) {
        this.specialNeedInterface = specialNeedInterface
    }

    @JvmStatic
    fun setAppChannel(channel: String) {
        this.appChannel = channel
    }

    @JvmStatic
    fun setRetryCount(count: Int) {
        this.retryCount = count
    }

    @JvmStatic
    fun setEnableStreamCache(enable: Boolean) {
        this.enableStreamCache = enable
    }

    /**
     * Does not touch forceEnable or any lazy already read, since those values were fixed earlier.
     */
    @JvmStatic
    fun setNetworkReady(ready: Boolean) {
        this.networkReady = ready
    }

    @JvmStatic
    fun setAutoPlayEnabled(enabled: Boolean) {
        this.autoPlayEnabled = enabled
    }

    @JvmStatic
    fun setOfflineMode(offline: Boolean) {
        this.offlineMode = offline
    }

    /**
     * The same field is replaced by setRemoteConfigProvider and read by both getRemoteConfigGetter
     * and getConfigReader.
     */
    @JvmStatic
    fun setRemoteConfigGetter(getter: (String, Boolean, String?, ((String?) -> Unit)?) -> String?) {
        this.remoteConfigGetter = getter
    }

    fun SongInfomation.computeTryPlayDuration(strategyId: String? = null): Long {
        return tryPlayDurationFn(this, strategyId)
    }

    fun SongInfomation.getSongBitRateSize(quality: Int, strategyId: String? = null): Long {
        return songBitRateProvider(this, quality, strategyId)
    }

    fun setSessionValid(valid: Boolean) {
        this.sessionValid = valid
    }

    fun getHandleUrlRequest(): IHandleUrlRequest? {
        return handleUrlRequest
    }

    fun setHandleUrlRequest(request: IHandleUrlRequest?) {
        handleUrlRequest = request
    }

    // ---- Player-process switches read by the player, service and P2P code. Each is a fixed
    // ---- value for this build unless a setter below is called by the host.

    private var notificationSwitch: Boolean = true
    private var edgeMode: Boolean = false
    private var mainProcessBinding: Boolean = false
    private var standalonePlayer: Boolean = false
    private var p2pAppId: Int = 0
    private var p2pAppKey: String = ""
    /**
     * The default lambda reads p2pAppKey on each call, so it follows later changes to that field
     * rather than a copy taken when the lambda was created.
     */
    private var p2pAppKeyProvider: () -> String = { p2pAppKey }
    private var customCacheDir: String = ""
    /**
     * Song filter for the loudness effect of local songs; null means no check.
     */
    private var loudnessEffectChecker: ((SongInfomation) -> Boolean)? = null
    /**
     * Service start actions for which the foreground notification is still made; none by default.
     */
    private var ignoreActionChecker: (String?) -> Boolean = { false }
    private var restartServiceName: String? = null

    @JvmStatic
    fun getConfigReader() = remoteConfigGetter

    @JvmStatic
    fun setRemoteConfigProvider(getter: (String, Boolean, String?, ((String?) -> Unit)?) -> String?) = setRemoteConfigGetter(getter)

    @JvmStatic
    fun setUrlRequestHandler(request: IHandleUrlRequest?) = setHandleUrlRequest(request)

    @JvmStatic
    fun setMirInfoProvider(provider: IMirInfoInterface?) = setMirInfoInterface(provider)

    /**
     * Writes both switches so that isNotificationEnabled, isContentIntentEnabled and the
     * notification half of isAlwaysShowNotification stay in step.
     */
    @JvmStatic
    fun setEnableNotification(enable: Boolean) {
        notificationSwitch = enable
        notificationEnabled = enable
    }

    /**
     * True only when notifications are switched on and keepAliveFlag is set. keepAliveFlag is
     * fixed from isVariant11 at initialization.
     */
    @JvmStatic
    fun isAlwaysShowNotification() = notificationSwitch && keepAliveFlag

    /**
     * Shares the cached value of isCancelNotifyWhenNoPlaylist.
     */
    @JvmStatic
    fun isCancelNotificationOnEmpty() = cancelNotifyLazy.value

    @JvmStatic
    fun isContentIntentEnabled() = notificationSwitch

    @JvmStatic
    fun setIsEdgeMode(edge: Boolean) {
        edgeMode = edge
    }

    @JvmStatic
    fun setIsMainProcessBinding(binding: Boolean) {
        mainProcessBinding = binding
    }

    @JvmStatic
    fun setIsStandalonePlayer(standalone: Boolean) {
        standalonePlayer = standalone
    }

    @JvmStatic
    fun getPlatform() = platform

    @JvmStatic
    fun isSdkMode() = sdkEnabled

    @JvmStatic
    fun isTvPlatform() = false

    /**
     * Returns the same flag as isCarModeEnabled.
     */
    @JvmStatic
    fun isIotUnion() = carModeEnabled

    @JvmStatic
    fun getP2PAppId() = p2pAppId

    @JvmStatic
    fun getP2PAppKey() = p2pAppKey

    @JvmStatic
    fun getP2PAppKeyProvider() = p2pAppKeyProvider

    /**
     * Both parts must hold. An id of 5 with an empty key gives false, and the initial values of 0
     * and "" give false.
     */
    @JvmStatic
    fun useCustomP2PConfig() = p2pAppId != 0 && p2pAppKey.isNotEmpty()

    @JvmStatic
    fun useCustomCacheDir() = customCacheDir.isNotEmpty()

    @JvmStatic
    fun getCustomCacheDir() = customCacheDir

    /**
     * Size in bytes of [song] at [bitrate], as the host's size provider reports it.
     */
    @JvmStatic
    fun getSongFileSize(song: SongInfomation, bitrate: Int): Long = songBitRateProvider(song, bitrate, null)

    /**
     * Same result as getSongFileSize.
     */
    @JvmStatic
    fun getFileSize(song: SongInfomation, bitrate: Int): Long = getSongFileSize(song, bitrate)

    @JvmStatic
    fun getLoudnessEffectChecker() = loudnessEffectChecker

    @JvmStatic
    fun getIgnoreActionChecker() = ignoreActionChecker

    @JvmStatic
    fun getRestartServiceName() = restartServiceName

    @JvmStatic
    fun getDbVersion() = 1

    @JvmStatic
    fun isEnableSuperSound() = superSoundEffectLazy.value

    @JvmStatic
    fun isSuperSoundEnabled() = superSoundEffectLazy.value

    @JvmStatic
    fun isSuperSoundGlobalEffectEnabled() = superSoundEffectLazy.value

    @JvmStatic
    fun useDefaultSuperSoundInitFlags() = false

    @JvmStatic
    fun isAiConfigFixed() = false

    @JvmStatic
    fun isAiConfigPreset() = false

    @JvmStatic
    fun isMultiChannelEffectEnabled() = true

    @JvmStatic
    fun isMultiChannelEffectLimited() = false

    @JvmStatic
    fun isSonyIaEnabled() = false

    @JvmStatic
    fun isLoudnessInsurerEnabled() = enableLoudness

    @JvmStatic
    fun isLoudnessInsurerDefaultOn() = enableLoudness

    /**
     * isLoudnessTestEnabled and isNativeLogEnabled both mirror debugMode. debugMode starts false
     * and no setter is shown, so both report false.
     */
    @JvmStatic
    fun isLoudnessTestEnabled() = debugMode

    @JvmStatic
    fun isNativeLogEnabled() = debugMode

    @JvmStatic
    fun isSpecialNeedEnabled() = specialNeedInterface != null

    @JvmStatic
    fun isSpecialPlayMode() = false

    @JvmStatic
    fun isBluetoothCheckDisabled() = false

    @JvmStatic
    fun isCallStateListenEnabled() = true

    @JvmStatic
    fun isPauseOnAudioBecomingNoisy() = true

    @JvmStatic
    fun adjustVolumeOnTransientLoss() = true

    @JvmStatic
    fun restoreVolumeOnPause() = true

    @JvmStatic
    fun skipSeekBeforeResume() = false

    @JvmStatic
    fun isKeepPausedAfterSeek() = false

    @JvmStatic
    fun isCheckFileTail() = true

    @JvmStatic
    fun shouldWriteEKeyTail() = false

    @JvmStatic
    fun isPlayReportEnabled() = true

    /**
     * Same value as isNetworkChecked.
     */
    @JvmStatic
    fun isNetworkCheckEnabled() = networkChecked

    @JvmStatic
    fun isAutoRadioSupported() = false

    @JvmStatic
    fun isAutoRadioBlocked() = true

    @JvmStatic
    fun isHighQualityDevice() = false

    @JvmStatic
    fun isHighQualityChannel() = false

    @JvmStatic
    fun isInnovationEnabled() = true

    @JvmStatic
    fun isLimitEnabled() = false

    @JvmStatic
    fun useFixedClickDuration() = false

    @JvmStatic
    fun useLocalBroadcast() = false

    @JvmStatic
    fun isServiceKeepAlive() = keepAliveFlag

    @JvmStatic
    fun isTaskRemoveKeepAlive() = keepAliveFlag

    /**
     * This getter and isStopForegroundOnClose share the cached stopServiceLazy value with
     * isStopServiceWhenTaskBarClose.
     */
    @JvmStatic
    fun isExitOnTaskRemoved() = stopServiceLazy.value

    @JvmStatic
    fun isStopForegroundOnClose() = stopServiceLazy.value

    @JvmStatic
    fun isSkipForegroundOnChange() = false

    @JvmStatic
    fun isUnregisterCleanupEnabled() = true

    /**
     * isAppForeground and isBackground are exact complements of foregroundEnabled, which is fixed
     * at initialization.
     */
    @JvmStatic
    fun isAppForeground() = foregroundEnabled

    @JvmStatic
    fun isBackground() = !foregroundEnabled
}
