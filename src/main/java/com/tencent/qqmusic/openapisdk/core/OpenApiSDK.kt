/*
 * Acts as the single entry point of the SDK and gates every public API behind an init flag.
 * init(InitConfig) rejects non-main processes and repeat calls, stores the config and context,
 * runs the boot loaders, sets the flag, and then runs the queued init-end callbacks on an IO
 * coroutine. Each public getter calls checkDestroy, which throws SDKException while the flag is
 * false, and then returns an implementation made by a lazy on first read. destroy clears the flag
 * and tears down the global managers, but the lazies are never reset, so a later init reuses any
 * implementation objects already created.
 */
package com.tencent.qqmusic.openapisdk.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import androidx.annotation.Keep

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.BusinessEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficApiImpl
import com.tencent.qqmusic.openapisdk.business_common.player.ILocalFileIdApi
import com.tencent.qqmusic.openapisdk.business_common.utils.DeltaTime
import com.tencent.qqmusic.openapisdk.business_common.utils.ProcessUtil
import com.tencent.qqmusic.openapisdk.business_common.utils.ReportUtils
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.core.download.DownloadApi
import com.tencent.qqmusic.openapisdk.core.log.LogApi
import com.tencent.qqmusic.openapisdk.core.login.IPartnerLogin
import com.tencent.qqmusic.openapisdk.core.login.LoginApi
import com.tencent.qqmusic.openapisdk.core.openapi.ILocalSongAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApi
import com.tencent.qqmusic.openapisdk.core.other.OtherApi
import com.tencent.qqmusic.openapisdk.core.player.IVoyageFunctionApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerObserverApi
import com.tencent.qqmusic.openapisdk.core.player.SongCacheApi
import com.tencent.qqmusic.openapisdk.core.player.VocalAccompanyApi
import com.tencent.qqmusic.openapisdk.core.player.ai.AIGlobalListenTogetherApi
import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenTogetherApi
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyApi
import com.tencent.qqmusic.openapisdk.core.player.soundeffects.EqualizerApi
import com.tencent.qqmusic.openapisdk.core.player.soundeffects.SoundEffectApi
import com.tencent.qqmusic.openapisdk.core.player.transition.IPlayerTransitionApi
import com.tencent.qqmusic.openapisdk.core.report.ReportApi
import com.tencent.qqmusic.openapisdk.core.startup.report.SDKLaunchReport
import com.tencent.qqmusic.openapisdk.core.startup.task.project.BootLoaderManager
import com.tencent.qqmusic.openapisdk.core.traffic.TrafficApi
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.IProvider
import com.tencent.qqmusic.openapisdk.hologram.service.IAIFunctionService
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.openapisdk.hologram.service.IFireEyeApmService
import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerInsightProvider
import com.tencent.qqmusic.openapisdk.hologram.service.IService
import com.tencent.qqmusic.openapisdk.hologram.service.IWnsService
import com.tencent.qqmusic.qplayer.baselib.lifecycle.AppLifeCycleManager
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneImpl
import com.tencent.qqmusic.qplayer.impl.cyclone.NetworkRequestApiImpl
import com.tencent.qqmusic.qplayer.impl.other.OtherImpl
import com.tencent.qqmusic.qplayer.log.LogApiImpl
import com.tencent.qqmusic.qplayer.logininfo.LoginManagerImpl
import com.tencent.qqmusic.qplayer.openapi.OpenApiImpl
import com.tencent.qqmusic.qplayer.openapi.PartnerLoginImpl
import com.tencent.qqmusic.qplayer.report.MusicDataUploadHandler
import com.tencent.qqmusic.qplayer.report.ReportApiImpl
import com.tencent.qqmusic.qplayer.report.report.ExitReport
import com.tencent.qqmusic.qplayer.report.report.LaunchReport
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator

import java.util.concurrent.CopyOnWriteArrayList

/**
 * SDK API入口
 */
@Keep
object OpenApiSDK {
    /**
     * Serves as the log tag and also as the key passed to Utils.isThrottled in
     * setAppForegroundChange.
     */
    private const val TAG = "OpenApiSDK"

    /**
     * 是否初始化
     */
    @Volatile
    private var initialized = false

    /**
     * 当前APP是否在前台运行
     */
    private var isAppForeground = false


    /**
     * Internal so other SDK code can assign it. destroy unregisters it and drops the reference.
     * The lint suppression is needed because a process-wide object holds it until then.
     */
    @SuppressLint("StaticFieldLeak")
    internal var appLifeCycleManager: AppLifeCycleManager? = null

    /**
     * Assigned only inside init(InitConfig). Reading it before the first successful init throws
     * UninitializedPropertyAccessException, and destroy leaves the old value in place.
     */
    lateinit var initConfig: InitConfig

    /**
     * Each lazy below calls its factory or holder function once, on the first read of value.
     * Kotlin's default lazy mode is synchronized, so concurrent first reads still yield one
     * instance. The provider lazies may hold null, and their readers use safe calls.
     */
    private val playerProviderLazy = lazy { PlayerProviderFactory.playerProviderInstance.invoke() }

    private val playerInsightProviderLazy = lazy { PlayerInsightProviderFactory.playerInsightProviderInstance.invoke() }

    private val playerObserverAPILazy = lazy { PlayerObserverApiFactory.playerObserverApiInstance.invoke() }

    private val playerTransitionImplLazy = lazy { PlayerTransitionApiFactory.playerTransitionApiInstance.invoke() }

    private val playerApiImplLazy = lazy { PlayerApiFactory.playerApiInstance.invoke() }

    private val vocalAccompanyApiImplLazy = lazy { VocalAccompanyApiFactory.vocalAccompanyApiInstance.invoke() }

    private val equalizerApiImplLazy = lazy { EqualizerApiLazy.invoke() }

    private val musicTherapyImplLazy = lazy { MusicTherapyApiLazy.invoke() }

    private val soundEffectApiImplLazy = lazy { SoundEffectApiFactory.soundEffectApiInstance.invoke() }

    private val aiListenTogetherImplLazy = lazy { AiListenTogetherApiLazy.invoke() }

    private val aiGlobalListenTogetherImplLazy = lazy { AiGlobalListenTogetherApiLazy.invoke() }

    private val localFileIdImplLazy = lazy { LocalFileIdApiLazy.invoke() }

    private val openApiImplLazy = lazy { OpenApiImplLazy.invoke() }

    private val reportApiImplLazy = lazy { ReportApiFactory.reportApiInstance.invoke() }

    private val loginApiImplLazy = lazy { LoginApiImplLazy.invoke() }

    private val logApiImplLazy = lazy { LogApiImplLazy.invoke() }

    private val cycloneImplLazy = lazy { CycloneImplLazy.invoke() }

    private val otherApiLazy = lazy { OtherApiLazy.invoke() }

    private val songCacheImplLazy = lazy { SongCacheApiFactory.songCacheApiInstance.invoke() }

    private val partnerApiLazy = lazy { PartnerApiLazy.invoke() }

    private val downloadApiLazy = lazy { DownloadApiLazy.invoke() }

    private val trafficApiLazy = lazy { TrafficApiFactory.trafficApiInstance.invoke() }

    private val networkRequestApiLazy = lazy { NetworkRequestApiLazy.invoke() }

    private val localSongApiLazy = lazy { LocalSongApiLazy.invoke() }

    /**
     * Evaluated once, when this object is first loaded, and never refreshed afterwards.
     */
    val isNewProtocol: Boolean = Global.isNewProtocol()

    /**
     * Reflects the flag that init sets after the boot loaders finish and that destroy clears
     * first.
     */
    fun isInitialized(): Boolean = initialized

    /**
     * Wraps the arguments into an InitConfig and forwards to init(InitConfig). It returns that
     * overload's status code unchanged.
     */
    @JvmStatic
    fun init(
        context: Context,
        opiAppId: String,
        opiAppKey: String,
        opiDeviceId: String,
        isUseForegroundService: Boolean = true
    ): Int {
        return init(
            InitConfig(
                context,
                opiAppId,
                opiAppKey,
                opiDeviceId,
                true,
                isUseForegroundService
            )
        )
    }

    /**
     * Pending callbacks registered before init completes. addInitEndCallback inserts at index 0,
     * so the newest runs first: registering A and then B gives [B, A], and B fires before A. The
     * copy-on-write list lets contains and add run while the IO coroutine snapshots it.
     */
    internal val mInitCallbacks = CopyOnWriteArrayList<InitEndCallback>()

    @Synchronized
    private fun notifyInitEnd() {
        AppScope.launchIO {
            if (mInitCallbacks.isEmpty()) {
                QLog.info(TAG, "init callback has been notified")
                return@launchIO
            }
            val list = mInitCallbacks.toMutableList()
            mInitCallbacks.clear()
            list.forEach { callback ->
                MLog.i(TAG, "init callback[%s] stack[$callback]")
                callback.onInitEnd()
            }
        }
    }

    /**
     * Does not require init. The uptime captured at the start and the method id are sent to
     * MethodCallLogger.logMethodExit together with the elapsed uptime. The same bracket pattern
     * appears in setAppForeground, destroy and init.
     */
    @JvmStatic
    fun registerBusinessEventHandler(handler: BusinessEventHandler) {
        val initialTimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        QLog.debug(TAG, "[registerBusinessEventHandler] $handler")
        GlobalEventHandler.addHandler(true, handler)
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/openapisdk/core/OpenApiSDK", "registerBusinessEventHandler", arrayOf(handler), SystemClock.uptimeMillis() - initialTimeMillis, initialTimeMillis, methodId, null, null)
    }

    /**
     * Delegates to setAppForegroundChange, so it has the same pre-init no-op and throttling. It
     * then logs the requested value whether or not the change was applied.
     */
    @Deprecated("请使用setAppForegroundChange方法", ReplaceWith("setAppForegroundChange(foreground)"))
    @JvmStatic
    fun setAppForeground(foreground: Boolean) {
        val initialTimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        setAppForegroundChange(foreground)
        MLog.i(TAG, "isForeground $foreground")
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/openapisdk/core/OpenApiSDK", "setAppForeground", arrayOf<Any?>(foreground), SystemClock.uptimeMillis() - initialTimeMillis, initialTimeMillis, methodId, null, null)
    }

    /**
     * Does nothing before init and after destroy. Because the throttle check is joined with &&,
     * isThrottled is consulted only when the state is unchanged, so a real foreground/background
     * switch always goes through.
     */
    @JvmStatic
    fun setAppForegroundChange(isAppForeground: Boolean) {
        if (!initialized) return
        MLog.i(TAG, "setAppForegroundChange: $isAppForeground")
        // repeated calls with an unchanged state within one second are ignored
        if (this.isAppForeground == isAppForeground && Utils.isThrottled(
                TAG,
                1000L
            )
        ) {
            MLog.i(TAG, "setAppForegroundChange: $isAppForeground double click")
            return
        }
        // Stores the new state before toggling services, so the next call compares against it. WNS
        // requests and APM monitoring are enabled only in the foreground, and a service missing
        // from HologramManager is skipped by the safe call.
        this.isAppForeground = isAppForeground
        HologramManager.getService(IWnsService::class.java)?.setRequestEnabled(isAppForeground)
        HologramManager.getService(IFireEyeApmService::class.java)?.setEnabled(isAppForeground)
        // Coming to the foreground sends a secondary-start launch report, and going to the
        // background sends an exit report. Both run on an IO coroutine so the caller's thread is
        // not blocked.
        if (isAppForeground) {
            AppScope.launchIO { LaunchReport.createSecondaryStart().report() }
        } else {
            AppScope.launchIO { ExitReport.reportBackground() }
        }
    }

    /**
     * Unlike registration, this has no init check and no method-exit logging.
     */
    @JvmStatic
    fun unregisterBusinessEventHandler(handler: BusinessEventHandler) {
        QLog.debug(TAG, "[unregisterBusinessEventHandler] $handler")
        GlobalEventHandler.removeHandler(handler)
    }

    /**
     * Shares the object's monitor with notifyInitEnd. A null callback is ignored. After init, the
     * callback runs at once on the caller's thread, while callbacks queued before init run on an
     * IO thread. A callback already queued (by equals) is not added twice.
     */
    @Synchronized
    fun addInitEndCallback(callback: InitEndCallback?) {
        if (callback == null) return
        if (initialized) {
            callback.onInitEnd()
            return
        }
        if (mInitCallbacks.contains(callback)) return
        mInitCallbacks.add(0, callback)
        MLog.i(TAG, "add initCallback[%s], stack[$callback]")
    }

    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda.
     */
    fun interface InitEndCallback {
        fun onInitEnd()
    }

    /**
     * Returns this so registrations can be chained, for example addProvider(a).addProvider(b).
     */
    fun addProvider(provider: IProvider): OpenApiSDK {
        HologramManager.addProvider(provider)
        return this
    }

    /**
     * Needs no init check and returns HologramManager's Boolean result unchanged.
     */
    fun <T : IService> removeServiceByClass(providerClass: Class<T>): Boolean {
        return HologramManager.removeService(providerClass)
    }

    /**
     * Forwards params as given, including null.
     */
    fun initProvider(context: Context, providers: List<IProvider>, params: Bundle? = null) {
        HologramManager.initProviders(context, providers, params)
    }

    /**
     * Scans HologramManager.providers() in list order and returns the first instance of T. The
     * Class overload below instead asks getProvider directly. Being inline and reified, this
     * version is callable only from Kotlin.
     */
    inline fun <reified T : IProvider> getProviderByClass(): T? {
        return HologramManager.providers().filterIsInstance<T>().firstOrNull()
    }

    /**
     * 获取注册的Provider
     * @param providerClass Class<T>
     * @return IProvider?
     */
    @JvmStatic
    fun <T : IProvider> getProviderByClass(providerClass: Class<T>): T? {
        return HologramManager.getProvider(providerClass)
    }

    /**
     * Throws both before the first init and after destroy. ReportUtils.checkName is called before
     * the throw.
     */
    private fun checkDestroy() {
        if (!initialized) {
            ReportUtils.checkName("checkDestroy")
            throw SDKException("SDK已销毁或未初始化")
        }
    }

    /**
     * Before init it only logs the method exit and returns. The flag is cleared first so getters
     * on other threads start throwing while teardown runs. The notification manager is disabled
     * before the player modules are destroyed and is itself destroyed last. The lazy instances are
     * kept.
     */
    @JvmStatic
    @Throws(NoImplFoundException::class)
    fun destroy() {
        val initialTimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        if (!initialized) {
            MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/openapisdk/core/OpenApiSDK", "destroy", null, SystemClock.uptimeMillis() - initialTimeMillis, initialTimeMillis, methodId, null, null)
            return
        }
        initialized = false
        QLog.info(TAG, "SDK Destroy")
        HologramManager.destroy()
        appLifeCycleManager?.unregister()
        appLifeCycleManager = null
        Global.getNotificationManager().enableNotification(false)
        Global.getPlayerModuleApi().destroy()
        Global.getSessionManager().destroy()
        Global.getAudioManager().destroy()
        // Uses the internal musicTherapyImpl rather than musicTherapyApi, because the public
        // getter would now throw through checkDestroy. If the lazy was never read, this access
        // creates the instance just to destroy it.
        musicTherapyImpl.onDestroy()
        SoLibraryManager.reset()
        UtilContext.clear()
        Global.getNotificationManager().destroy()
        Global.setSdkInitialized(false)
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/openapisdk/core/OpenApiSDK", "destroy", null, SystemClock.uptimeMillis() - initialTimeMillis, initialTimeMillis, methodId, null, null)
    }

    /**
     * Reads from Global on every access instead of caching in a lazy.
     */
    val voyageApi: IVoyageFunctionApi
        get() {
            checkDestroy()
            return Global.getVoyageApi()
        }

    /**
     * Returns null when no IAIFunctionService is registered in HologramManager; otherwise it
     * returns whatever that service gives for c.
     */
    @JvmStatic
    fun <T> getAIFunctionApi(c: Class<T>): T? {
        checkDestroy()
        return HologramManager.getService(IAIFunctionService::class.java)?.getService(c)
    }

    /**
     * May be null. init uses a safe call, so a missing provider simply skips the
     * foreground-service configuration.
     */
    internal val playerProvider: IBizPlayerProvider?
        get() = playerProviderLazy.value

    /**
     * Reset at the start of every successful init call that passes the process and repeat checks.
     */
    private val playerInsightProvider: IPlayerInsightProvider?
        get() {
            return playerInsightProviderLazy.value
        }

    private val playerObserverAPI: PlayerObserverApi
        get() = playerObserverAPILazy.value

    internal val playerTransitionImpl: IPlayerTransitionApi
        get() = playerTransitionImplLazy.value

    /**
     * Like the other public getters, this runs checkDestroy and then the lazy-backed accessor, so
     * the implementation is created on the first call made after init.
     */
    @JvmStatic
    fun getPlayerObserverApi(): PlayerObserverApi {
        checkDestroy()
        return playerObserverAPI
    }

    @JvmStatic
    fun getPlayerTransitionApi(): IPlayerTransitionApi {
        checkDestroy()
        return playerTransitionImpl
    }

    /** Function form of [playerApi] for the Kotlin callers that call getPlayerApi(). */
    @JvmStatic
    fun getPlayerApi(): PlayerApi = playerApi

    /**
     * The getter's JVM name is changed so it does not clash with the explicit getPlayerApi()
     * above. Java therefore sees both getPlayerApi() and playerApiValue(), and both run
     * checkDestroy.
     */
    @JvmStatic
    @get:JvmName("playerApiValue")
    val playerApi: PlayerApi
        get() {
            checkDestroy()
            return playerApiImpl
        }

    /**
     * The private and internal accessors skip checkDestroy. SDK code such as init and destroy can
     * use them when the flag is false.
     */
    private val playerApiImpl: PlayerApi
        get() {
            return playerApiImplLazy.value
        }

    private val vocalAccompanyApiImpl: VocalAccompanyApi
        get() {
            return vocalAccompanyApiImplLazy.value
        }

    internal val equalizerApiImpl: EqualizerApi
        get() = equalizerApiImplLazy.value

    internal val musicTherapyImpl: MusicTherapyApi
        get() {
            return musicTherapyImplLazy.value
        }

    internal val soundEffectApiImpl: SoundEffectApi
        get() = soundEffectApiImplLazy.value

    private val aiListenTogetherImpl: AIListenTogetherApi
        get() = aiListenTogetherImplLazy.value

    private val aiGlobalListenTogetherImpl: AIGlobalListenTogetherApi
        get() {
            return aiGlobalListenTogetherImplLazy.value
        }

    private val localFileIdImpl: ILocalFileIdApi
        get() = localFileIdImplLazy.value

    /**
     * Exposes the concrete OpenApiImpl type to SDK code, while the public openApi property narrows
     * it to the OpenApi interface.
     */
    internal val openApiImpl: OpenApiImpl
        get() = openApiImplLazy.value

    internal val reportApiImpl: ReportApiImpl
        get() {
            return reportApiImplLazy.value
        }

    internal val cycloneImpl: CycloneImpl
        get() = cycloneImplLazy.value

    internal val loginApiImpl: LoginManagerImpl
        get() = loginApiImplLazy.value

    private val logApiImpl: LogApiImpl
        get() = logApiImplLazy.value

    @JvmStatic
    fun getLogApi(): LogApi {
        checkDestroy()
        return logApiImpl
    }

    internal val otherApi: OtherImpl
        get() = otherApiLazy.value

    private val songCacheImpl: SongCacheApi
        get() = songCacheImplLazy.value

    /** Function form of [reportApi] for the Kotlin callers that call getReportApi(). */
    @JvmStatic
    fun getReportApi(): ReportApi = reportApi

    /**
     * Renamed for the same clash reason as playerApi, alongside getReportApi().
     */
    @JvmStatic
    @get:JvmName("reportApiValue")
    val reportApi: ReportApi
        get() {
            checkDestroy()
            return reportApiImpl
        }

    /** Function form of [openApi] for the Kotlin callers that call getOpenApi(). */
    @JvmStatic
    fun getOpenApi(): OpenApi = openApi

    @JvmStatic
    @get:JvmName("openApiValue")
    val openApi: OpenApi
        get() {
            checkDestroy()
            return openApiImpl
        }

    /** Function form of [loginApi] for the Kotlin callers that call getLoginApi(). */
    @JvmStatic
    fun getLoginApi(): LoginApi = loginApi

    @JvmStatic
    @get:JvmName("loginApiValue")
    val loginApi: LoginApi
        get() {
            checkDestroy()
            return loginApiImpl
        }

    @JvmStatic
    fun getOtherApi(): OtherApi {
        checkDestroy()
        return otherApi
    }

    /** Function form of [songCacheApi] for the Kotlin callers that call getSongCacheApi(). */
    @JvmStatic
    fun getSongCacheApi(): SongCacheApi = songCacheApi

    @JvmStatic
    @get:JvmName("songCacheApiValue")
    val songCacheApi: SongCacheApi
        get() {
            checkDestroy()
            return songCacheImpl
        }

    /**
     * Returns the object held by Global rather than the partnerApi lazy declared below.
     */
    @JvmStatic
    fun getPartnerApi(): IPartnerLogin {
        checkDestroy()
        return Global.getPartnerLogin()
    }

    /**
     * A separate lazy instance, distinct from what getPartnerApi returns.
     */
    internal val partnerApi: PartnerLoginImpl
        get() = partnerApiLazy.value

    internal val downloadApi: DownloadApi
        get() {
            return downloadApiLazy.value
        }

    internal val trafficApi: TrafficApiImpl
        get() = trafficApiLazy.value

    @JvmStatic
    fun getDownloadApi(): DownloadApi {
        checkDestroy()
        return downloadApi
    }

    @JvmStatic
    fun getTrafficApi(): TrafficApi {
        checkDestroy()
        return trafficApi
    }

    internal val networkRequestApi: NetworkRequestApiImpl
        get() {
            return networkRequestApiLazy.value
        }

    private val localSongApi: ILocalSongAPI
        get() = localSongApiLazy.value

    @JvmStatic
    val localSongAPI: ILocalSongAPI?
        get() {
            return null
        }

    @JvmStatic
    fun getVocalAccompanyApi(): VocalAccompanyApi {
        checkDestroy()
        return vocalAccompanyApiImpl
    }

    @JvmStatic
    fun getEqualizerApi(): EqualizerApi {
        checkDestroy()
        return equalizerApiImpl
    }

    /** Function form of [musicTherapyApi] for the Kotlin callers that call getMusicTherapyApi(). */
    @JvmStatic
    fun getMusicTherapyApi(): MusicTherapyApi = musicTherapyApi

    @JvmStatic
    @get:JvmName("musicTherapyApiValue")
    val musicTherapyApi: MusicTherapyApi
        get() {
            checkDestroy()
            return musicTherapyImpl
        }

    @JvmStatic
    fun getSoundEffectApi(): SoundEffectApi {
        checkDestroy()
        return soundEffectApiImpl
    }

    @JvmStatic
    fun getAIListenTogetherApi(): AIListenTogetherApi {
        checkDestroy()
        return aiListenTogetherImpl
    }

    @JvmStatic
    fun getAIGlobalListenTogetherApi(): AIGlobalListenTogetherApi {
        checkDestroy()
        return aiGlobalListenTogetherImpl
    }

    /**
     * Needs no init check and can be called before init or after destroy.
     */
    fun getSdkVersion() = Global.getSdkVersion()

    /**
     * Has no init check and returns whether SDKInsight showed the debug panel.
     */
    fun openInsightView(context: Context): Boolean = SDKInsight.showDebugPanel(context)

    /**
     * @return 0 初始化成功，1 非主进程，2 已经初始化
     */
    @JvmStatic
    fun init(c: InitConfig): Int {
        // Every return path below passes its own status code to logMethodExit before returning.
        val initialTimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        // The process check comes first, so a secondary process gets 1 even if it would otherwise
        // count as already initialized.
        if (!Global.isMainProcess()) {
            QLog.warn(TAG, "只用在主进程初始化SDK")
            MethodCallLogger.logMethodExit(1, "com/tencent/qqmusic/openapisdk/core/OpenApiSDK", "init", arrayOf(c), SystemClock.uptimeMillis() - initialTimeMillis, initialTimeMillis, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ISDKInitLogic"))
            return 1
        }
        if (initialized) {
            QLog.warn(TAG, "已经初始化SDK")
            MethodCallLogger.logMethodExit(2, "com/tencent/qqmusic/openapisdk/core/OpenApiSDK", "init", arrayOf(c), SystemClock.uptimeMillis() - initialTimeMillis, initialTimeMillis, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ISDKInitLogic"))
            return 2
        }
        // Runs only after both checks pass, so rejected calls leave the insight state untouched.
        playerInsightProvider?.reset()
        // The same label is marked again after the flag is set, bracketing the init work.
        DeltaTime.mark("SDK_INIT")
        ConsolePrinter.log(TAG, "<---------------本次核心日志开始--------------->", InsightLevel.E, false)
        // Installs the built-in implementation only if none is set, so one set earlier by the host
        // is kept.
        if (Global.getLocalFileIdApi() == null) {
            Global.setLocalFileIdApi(localFileIdImpl)
        }
        // Must come before getProcessName(UtilContext.getApp()) in the start log below, which
        // reads this context.
        UtilContext.setContext(c.context)
        playerProvider?.configureSpecialNeed(c.isUseForegroundService, c.sdkSpecialNeedInterface)
        // The wall-clock start for the cost log at the end, so the steps above are not counted.
        val start = System.currentTimeMillis()
        DeltaTime.initTime(SystemClock.elapsedRealtime())
        Log.i(TAG, "QQMusic SDK start, ver:${Global.getSdkVersion()}")
        initConfig = c
        Global.setShowCarMode(c.isShowCarMode)
        Global.setNeedWnsPushService(c.needWnsPushService)
        // Falls back to MusicDataUploadHandler when the config gives no upload handler.
        Global.setUploadHandler(c.uploadHandler ?: MusicDataUploadHandler)
        if (Global.isShowCarMode()) {
            QLog.info(TAG, "init sdk in showCarMode")
        }
        QLog.info(
            TAG,
            "QQMusic SDK start, ver:${Global.getSdkVersion()}, processName:${ProcessUtil.getProcessName(UtilContext.getApp())}" +
                    ",  initConfig:$c"
        )
        // Records whether init is running on the main thread.
        SDKLaunchReport.setMainThread(Utils.isMainThread())
        BootLoaderManager.initMainProcess(c.context)
        // Hologram setup is launched on a background coroutine between the two boot-loader phases.
        // It may still be running when init returns and the init-end callbacks fire.
        AppScope.launchBG { HologramManager.init(c.context, Global.isMainProcess()) }
        BootLoaderManager.initAllProcesses(c.context)
        // Both flags are set before notifyInitEnd. From here on, addInitEndCallback runs callbacks
        // immediately instead of queueing them, and the getters stop throwing.
        Global.setSdkInitialized(true)
        initialized = true
        notifyInitEnd()
        DeltaTime.mark("SDK_INIT")
        QLog.info(TAG, "SDK 初始化完成 cost:${System.currentTimeMillis() - start}")
        // Success returns 0; the early exits above return 1 and 2.
        val returnValue = 0
        MethodCallLogger.logMethodExit(returnValue, "com/tencent/qqmusic/openapisdk/core/OpenApiSDK", "init", arrayOf(c), SystemClock.uptimeMillis() - initialTimeMillis, initialTimeMillis, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ISDKInitLogic"))
        return returnValue
    }
}
