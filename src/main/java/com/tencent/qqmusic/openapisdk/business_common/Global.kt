package com.tencent.qqmusic.openapisdk.business_common

import com.tencent.qqmusic.openapisdk.business_common.listentogether.AiGlobalListenTogetherInner
import com.tencent.qqmusic.openapisdk.business_common.profit.ProfitManager
import com.tencent.qqmusic.openapisdk.business_common.config.PlayReportConfig
import com.tencent.qqmusic.openapisdk.business_common.config.PlayerConfig
import com.tencent.qqmusic.openapisdk.business_common.config.QualityConfig
import com.tencent.qqmusic.openapisdk.business_common.login.VipObserver
import com.tencent.qqmusic.openapisdk.business_common.profit.SoundEffectActivator
import com.tencent.qqmusic.openapisdk.core.player.soundeffects.SoundEffectApi
import com.tencent.qqmusic.openapisdk.business_common.player.SdkAudioManager
import com.tencent.qqmusic.openapisdk.business_common.player.SdkNotificationManager
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import android.content.Context
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.report.AbsDataUploadHandler
import com.tencent.qqmusic.openapisdk.business_common.login.LoginModuleApi
import com.tencent.qqmusic.openapisdk.business_common.network.IInitNetworkApi
import com.tencent.qqmusic.openapisdk.business_common.network.INetworkRequestApi
import com.tencent.qqmusic.openapisdk.business_common.openapi.OpenApiModule
import com.tencent.qqmusic.openapisdk.business_common.player.ILocalFileIdApi
import com.tencent.qqmusic.openapisdk.business_common.player.IPermissionCheckApi
import com.tencent.qqmusic.openapisdk.business_common.monitor.IMonitorConfigApi
import com.tencent.qqmusic.openapisdk.business_common.player.PlaybackBridgeApi
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerModuleApi
import com.tencent.qqmusic.openapisdk.business_common.session.DefaultSessionImpl
import com.tencent.qqmusic.openapisdk.business_common.session.EdgeWnsImpl
import com.tencent.qqmusic.openapisdk.business_common.session.SessionManager
import com.tencent.qqmusic.openapisdk.business_common.defaultimpl.DefaultVoyageImpl
import com.tencent.qqmusic.openapisdk.core.player.IVoyageFunctionApi
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.IGetSessionApi
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.IWnsApi
import com.tencent.qqmusic.openapisdk.business_common.report.ReportModuleApi
import com.tencent.qqmusic.openapisdk.business_common.utils.ProcessUtil
import com.tencent.qqmusic.openapisdk.business_common.utils.Util4Phone
import com.tencent.qqmusic.openapisdk.core.DeviceConfigInfo
import com.tencent.qqmusic.openapisdk.core.IAPPCallback
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface
import com.tencent.qqmusic.openapisdk.core.InitConfig
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.login.IPartnerLogin
import com.tencent.qqmusic.openapisdk.core.player.transition.IPlayerTransitionApi
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide registry of the SDK modules (set once by the startup tasks) and of the
 * environment the network layer talks to.
 *
 * The server the requests go to is chosen by one setting: the system property
 * [PROP_SERVER] (for example "http://127.0.0.1:8080"). When it is set, every request url is
 * sent to that base address instead of the built-in gateway (see NetworkClient); the property
 * [PROP_TEST_ENV] = "true" selects the test gateway.
 */
object Global {

    /** Base address (scheme://host[:port]) that replaces the gateway host of every request. */
    const val PROP_SERVER = "openapi.server"

    /** Base address (scheme://host[:port]) of the server the module requests (cgi-bin) go to. */
    const val PROP_CGI_SERVER = "cgi.server"

    /** "true" selects the test environment. */
    const val PROP_TEST_ENV = "openapi.test_env"

    /** "true" turns on debug behaviour (debug logs, debug common body). */
    const val PROP_DEBUG = "openapi.debug"

    /** Default rpc gateway, the one UrlConfig.selectRpcUrl falls back to. */
    const val DEFAULT_RPC_HOST = "https://gateway-main.example/rpc_proxy/fcgi-bin/music_open_api.fcg"

    private const val SDK_VERSION = "1.0.0"
    private const val SDK_VERSION_CODE = 100

    private val apis = ConcurrentHashMap<Class<*>, Any>()

    @Volatile
    private var context: Context? = null

    @Volatile
    private var sdkInitialized = false

    @Volatile
    private var showCarMode = false

    @Volatile
    private var needWnsPushService = true

    @Volatile
    private var theProcessName: String? = null

    @Volatile
    private var rpcHostOverride: String? = null

    /** Java callers reach the members through Global.INSTANCE; some Kotlin callers use instance. */
    @JvmStatic
    val instance: Global
        get() = this

    // ---- init / process ----

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = context ?: UtilContext.getApp()

    @JvmStatic
    fun setTheProcessName(name: String) {
        theProcessName = name
    }

    @JvmStatic
    val processName: String
        get() = theProcessName ?: ProcessUtil.getProcessName(getContext()) ?: ""

    /** The SDK runs its modules in the process named by setTheProcessName, else the package's. */
    @JvmStatic
    fun isMainProcess(): Boolean {
        val ctx = getContext()
        val current = ProcessUtil.getProcessName(ctx) ?: return true
        val main = theProcessName?.takeIf { it.isNotEmpty() } ?: ctx.packageName
        return current == main
    }

    @JvmStatic
    fun setSdkInitialized(initialized: Boolean) {
        sdkInitialized = initialized
    }

    @JvmStatic
    fun isSdkInit(): Boolean = sdkInitialized

    @JvmStatic
    fun isInitialized(): Boolean = sdkInitialized

    @JvmStatic
    fun setShowCarMode(show: Boolean) {
        showCarMode = show
    }

    @JvmStatic
    fun isShowCarMode(): Boolean = showCarMode

    @JvmStatic
    fun setNeedWnsPushService(need: Boolean) {
        needWnsPushService = need
    }

    @JvmStatic
    fun isNeedWnsPushService(): Boolean = needWnsPushService

    // ---- module registry ----

    @JvmStatic
    fun <T : Any> registerApi(clazz: Class<T>, impl: T) {
        apis[clazz] = impl
    }

    @JvmStatic
    fun <T : Any> getApi(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return apis[clazz] as T?
    }

    @JvmStatic
    fun hasModule(clazz: Class<*>): Boolean = apis.containsKey(clazz)

    private fun <T : Any> require(clazz: Class<T>): T =
        getApi(clazz) ?: throw NoImplFoundException("${clazz.simpleName} is not registered")

    /** Registered implementation of [clazz]; throws [NoImplFoundException] when none is registered. */
    @JvmStatic
    fun <T : Any> getService(clazz: Class<T>): T = require(clazz)

    @JvmStatic
    fun setOpenApiModule(module: OpenApiModule) = registerApi(OpenApiModule::class.java, module)

    @JvmStatic
    @Throws(NoImplFoundException::class)
    fun getOpenApiModule(): OpenApiModule = require(OpenApiModule::class.java)

    @JvmStatic
    fun getOpenApi(): OpenApiModule = getOpenApiModule()

    @JvmStatic
    fun openApi(): OpenApiModule = getOpenApiModule()

    @JvmStatic
    fun setReportModule(module: ReportModuleApi) = registerApi(ReportModuleApi::class.java, module)

    @JvmStatic
    fun getReportManager(): ReportModuleApi = require(ReportModuleApi::class.java)

    @JvmStatic
    fun reportApi(): ReportModuleApi = getReportManager()

    @JvmStatic
    fun setLoginModule(module: LoginModuleApi) = registerApi(LoginModuleApi::class.java, module)

    @JvmStatic
    fun getLoginModuleApi(): LoginModuleApi = require(LoginModuleApi::class.java)

    @JvmStatic
    fun getLoginManager(): LoginModuleApi = getLoginModuleApi()

    /** Before the startup registers the login module, the SDK's own login (the one it registers). */
    @JvmStatic
    fun getUserManager(): LoginModuleApi = getApi(LoginModuleApi::class.java) ?: LoginModuleApi(OpenApiSDK.loginApiImpl, OpenApiSDK.loginApiImpl)

    @JvmStatic
    fun userManager(): LoginModuleApi = getLoginModuleApi()

    @JvmStatic
    fun getVipManager(): LoginModuleApi = getLoginModuleApi()

    @JvmStatic
    fun getAccountManager(): LoginModuleApi = getLoginModuleApi()

    @JvmStatic
    fun getLoginApi(): LoginModuleApi = getLoginModuleApi()

    /** Open id of the signed-in user, null when nobody is signed in. */
    @JvmStatic
    val openId: String?
        get() = getApi(LoginModuleApi::class.java)?.getOpenIdInfo()?.openId

    @JvmStatic
    val isLogin: Boolean
        get() = getApi(LoginModuleApi::class.java)?.getOpenIdInfo() != null

    /**
     * Debug override of whether requests may be captured (a proxy reading the traffic): false
     * forces it off, null leaves it to the normal setting.
     */
    @Volatile
    private var captureOverride: Boolean? = null

    @JvmStatic
    fun setCaptureOverride(allowed: Boolean?) {
        captureOverride = allowed
    }

    @JvmStatic
    fun getCaptureOverride(): Boolean? = captureOverride

    /** Whether touches on the wallpaper control playback (tap pauses, long or far press skips); set by the host. */
    @Volatile
    private var touchControlEnabled = false

    @JvmStatic
    fun setTouchControlEnabled(enabled: Boolean) {
        touchControlEnabled = enabled
    }

    @JvmStatic
    fun isTouchControlEnabled(): Boolean = touchControlEnabled

    /** Host of the cgi gateway: the rpc host (cgi requests go through the rpc gateway). */
    @JvmStatic
    fun getCgiHost(): String = getRpcHost()

    /** Whether the cgi requests go to the test environment (as the rpc ones). */
    @JvmStatic
    fun getCgiEnv(): Boolean = getRpcEnv()

    /** Access token of the signed-in user, "" when nobody is signed in. */
    @JvmStatic
    fun getAccessToken(): String = getApi(LoginModuleApi::class.java)?.getOpenIdInfo()?.accessToken ?: ""

    @JvmStatic
    fun setCycloneApi(api: Any) {
        apis[CYCLONE_KEY] = api
    }

    @JvmStatic
    fun getCycloneApi(): Any? = apis[CYCLONE_KEY]

    @JvmStatic
    fun setPartnerApi(api: Any) {
        apis[PARTNER_KEY] = api
    }

    @JvmStatic
    fun getPartnerLogin(): IPartnerLogin = apis[PARTNER_KEY] as IPartnerLogin

    /** Partner name the host registers; partner-account requests send it as partner_name. */
    @Volatile
    private var sdkPartnerName: String? = null

    @JvmStatic
    fun setSdkPartnerName(name: String?) {
        sdkPartnerName = name
    }

    @JvmStatic
    fun getSdkPartnerName(): String? = sdkPartnerName

    @JvmStatic
    fun setNetworkRequestApi(api: INetworkRequestApi) = registerApi(INetworkRequestApi::class.java, api)

    @JvmStatic
    fun getNetworkRequestApi(): INetworkRequestApi? = getApi(INetworkRequestApi::class.java)

    @JvmStatic
    fun setInitNetworkApi(api: IInitNetworkApi) = registerApi(IInitNetworkApi::class.java, api)

    @JvmStatic
    fun getInitNetworkApi(): IInitNetworkApi? = getApi(IInitNetworkApi::class.java)

    @JvmStatic
    fun getNetworkApi(): IInitNetworkApi? = getInitNetworkApi()

    @JvmStatic
    fun setLocalFileIdApi(api: ILocalFileIdApi) = registerApi(ILocalFileIdApi::class.java, api)

    @JvmStatic
    fun getLocalFileIdApi(): ILocalFileIdApi? = getApi(ILocalFileIdApi::class.java)

    @JvmStatic
    fun setPermissionCheckApi(api: IPermissionCheckApi?) {
        if (api == null) apis.remove(IPermissionCheckApi::class.java)
        else registerApi(IPermissionCheckApi::class.java, api)
    }

    @JvmStatic
    fun getPermissionCheckApi(): IPermissionCheckApi? = getApi(IPermissionCheckApi::class.java)

    @JvmStatic
    fun setUploadHandler(handler: AbsDataUploadHandler) = registerApi(AbsDataUploadHandler::class.java, handler)

    @JvmStatic
    fun getDataUploadHandler(): AbsDataUploadHandler? = getApi(AbsDataUploadHandler::class.java)

    @JvmStatic
    fun getPlayerTransitionApi(): IPlayerTransitionApi = require(IPlayerTransitionApi::class.java)

    @JvmStatic
    @JvmName("getPlayerModuleApi")
    @Throws(NoImplFoundException::class)
    internal fun getPlayerModuleApi(): PlayerModuleApi = require(PlayerModuleApi::class.java)

    internal fun getPlayerModule(): PlayerModuleApi = getPlayerModuleApi()

    @JvmStatic
    internal fun isPlayerModuleReady(): Boolean = hasModule(PlayerModuleApi::class.java)

    @JvmStatic
    fun getPlayerApi(): PlayerApi = OpenApiSDK.playerApi

    /** The SDK player (same object as [getPlayerApi]), under the name the player-side code uses. */
    @JvmStatic
    fun getPlayerManager(): PlayerApi = getPlayerApi()

    /** The SDK's vocal/accompaniment API (OpenApiSDK.getVocalAccompanyApi()). */
    @JvmStatic
    fun getVocalAccompanyApi(): com.tencent.qqmusic.openapisdk.core.player.VocalAccompanyApi =
        OpenApiSDK.getVocalAccompanyApi()

    /** Where the page-from of reports is kept (the report module's getPageFrom). */
    @JvmStatic
    fun getPageFromApi(): ReportModuleApi = getReportManager()

    /** The SDK's sound effect API (OpenApiSDK.getSoundEffectApi()). */
    @JvmStatic
    fun getSoundEffectApi(): SoundEffectApi = OpenApiSDK.getSoundEffectApi()

    // ---- app identity, from the InitConfig given to OpenApiSDK.init ----

    private fun initConfig(): InitConfig? =
        try {
            OpenApiSDK.initConfig
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    @JvmStatic
    fun getAppId(): String = opiAppId ?: initConfig()?.opiAppId ?: ""

    @JvmStatic
    fun getAppKey(): String = opiAppKey ?: initConfig()?.opiAppKey ?: ""

    @JvmStatic
    fun getOpiDeviceId(): String = opiDeviceId ?: initConfig()?.opiDeviceId ?: ""

    // ---- values FirstMainInitTask publishes from the checked InitConfig ----

    private var opiAppId: String? = null
    private var opiAppKey: String? = null
    private var opiDeviceId: String? = null
    private var deviceConfigInfo: DeviceConfigInfo? = null
    private var useMediaPlayerWhenPlayDolby = false
    private var useHardwareDecodingWhenPlayDTSX = false
    private var dtsxSoftDecodeEnabled = false
    private var networkChecker: INetworkCheckInterface? = null
    private var enableExcellentQualityAi = true
    private var selfAccountMode = false
    private var appCallback: IAPPCallback? = null

    @JvmStatic
    fun setOpiAppId(id: String) {
        opiAppId = id
    }

    @JvmStatic
    fun setOpiAppKey(key: String) {
        opiAppKey = key
    }

    @JvmStatic
    fun setOpiDeviceId(id: String) {
        opiDeviceId = id
    }

    @JvmStatic
    fun setDeviceConfigInfo(info: DeviceConfigInfo) {
        deviceConfigInfo = info
    }

    @JvmStatic
    fun getDeviceConfigInfo(): DeviceConfigInfo =
        deviceConfigInfo ?: initConfig()?.deviceConfigInfo ?: DeviceConfigInfo()

    @JvmStatic
    fun setUseMediaPlayerWhenPlayDolby(use: Boolean) {
        useMediaPlayerWhenPlayDolby = use
    }

    @JvmStatic
    fun isUseMediaPlayerWhenPlayDolby(): Boolean = useMediaPlayerWhenPlayDolby

    @JvmStatic
    fun setUseHardwareDecodingWhenPlayDTSX(use: Boolean) {
        useHardwareDecodingWhenPlayDTSX = use
    }

    @JvmStatic
    fun isUseHardwareDecodingWhenPlayDTSX(): Boolean = useHardwareDecodingWhenPlayDTSX

    @JvmStatic
    fun setDtsxSoftDecodeEnabled(enabled: Boolean) {
        dtsxSoftDecodeEnabled = enabled
    }

    @JvmStatic
    fun isDtsxSoftDecodeEnabled(): Boolean = dtsxSoftDecodeEnabled

    @JvmStatic
    fun setNetworkChecker(checker: INetworkCheckInterface?) {
        networkChecker = checker
    }

    @JvmStatic
    fun getNetworkChecker(): INetworkCheckInterface? = networkChecker

    @JvmStatic
    fun getNetworkCheck(): INetworkCheckInterface? = networkChecker

    @JvmStatic
    fun setEnableExcellentQualityAi(enable: Boolean) {
        enableExcellentQualityAi = enable
    }

    @JvmStatic
    fun isEnableExcellentQualityAi(): Boolean = enableExcellentQualityAi

    @JvmStatic
    fun setSelfAccountMode(enabled: Boolean) {
        selfAccountMode = enabled
    }

    @JvmStatic
    fun isSelfAccountMode(): Boolean = selfAccountMode

    @JvmStatic
    fun setAppCallback(callback: IAPPCallback) {
        appCallback = callback
    }

    @JvmStatic
    fun getAppCallback(): IAPPCallback? = appCallback ?: initConfig()?.appCallback

    /** Without an app key the SDK runs as the open SDK, which signs with the v2 scheme. */
    @JvmStatic
    fun isOpenSdk(): Boolean = getAppKey().isEmpty()

    @JvmStatic
    fun getDeviceInfo(): SdkDeviceInfo = SdkDeviceInfo(getDeviceConfigInfo())

    @JvmStatic
    fun getConfig(): SdkDeviceInfo = getDeviceInfo()

    @JvmStatic
    fun getInitConfig(): SdkDeviceInfo = getDeviceInfo()

    @JvmStatic
    fun getSdkVersion(): String = SDK_VERSION

    @JvmStatic
    fun getCv(): Int = SDK_VERSION_CODE

    /** Session of the SDK (session id for requests and reports). */
    @JvmStatic
    fun getSessionManager(): SessionManager = SessionManager

    /** The user's VIP benefits and their trials. */
    @JvmStatic
    fun getProfitManager(): ProfitManager = ProfitManager

    /** Switching on VIP sound effects through their trial benefit. */
    @JvmStatic
    fun getSoundEffectActivator(): SoundEffectActivator = SoundEffectActivator

    /** The AI listen-together manager that start-up initialises, as the player provider hands it out. */
    @JvmStatic
    fun getAIManager(): AiGlobalListenTogetherInner =
        com.tencent.qqmusic.openapisdk.core.AiGlobalListenTogetherApiLazy() as AiGlobalListenTogetherInner

    /** Playback notification control (enable / tear down). */
    @JvmStatic
    fun getNotificationManager(): SdkNotificationManager = SdkNotificationManager

    /** Audio focus and media button hold of the SDK. */
    @JvmStatic
    fun getAudioManager(): SdkAudioManager = SdkAudioManager

    private val playerConfig = PlayerConfig()
    private val qualityConfig = QualityConfig()
    private val playReportConfig = PlayReportConfig()
    private val vipObserver = VipObserver()
    private var openFileServer = false
    private var reportDisabled = false
    private var reportExtraInt1 = 0
    private var reportExtraStr1 = ""

    /** Player switches (automatic quality on song change). */
    @JvmStatic
    fun getPlayerConfig(): PlayerConfig = playerConfig

    /** Quality switches (automatic quality on song change). */
    @JvmStatic
    fun getQualityConfig(): QualityConfig = qualityConfig

    /** Whether song changes are play-reported. */
    @JvmStatic
    fun getPlayReportConfig(): PlayReportConfig = playReportConfig

    /** Listeners told when the user's VIP info changes. */
    @JvmStatic
    fun getVipObserver(): VipObserver = vipObserver

    /** Whether the play list is uploaded to the file server on events 4/5; off unless set. */
    @JvmStatic
    fun isOpenFileServer(): Boolean = openFileServer

    @JvmStatic
    fun setOpenFileServer(open: Boolean) {
        openFileServer = open
    }

    /** Global switch that turns network (cyclone) reporting off. */
    @JvmStatic
    fun isReportDisabled(): Boolean = reportDisabled

    @JvmStatic
    fun setReportDisabled(disabled: Boolean) {
        reportDisabled = disabled
    }

    /** Host-given extra report fields int1 / str1. */
    @JvmStatic
    fun extraInt1(): String = reportExtraInt1.toString()

    @JvmStatic
    fun extraStr1(): String = reportExtraStr1

    @JvmStatic
    fun setReportExtras(int1: Int, str1: String) {
        reportExtraInt1 = int1
        reportExtraStr1 = str1
    }

    private var qualityUnrestricted = false

    /** Whether every quality may be played without the paid-album check; off unless set. */
    @JvmStatic
    fun isQualityUnrestricted(): Boolean = qualityUnrestricted

    @JvmStatic
    fun setQualityUnrestricted(unrestricted: Boolean) {
        qualityUnrestricted = unrestricted
    }

    /** Whether the account model is song-download VIP (VIP info) rather than green membership. */
    @JvmStatic
    @Volatile
    var isSongDownloadVip: Boolean = false

    /** The player talks the new protocol unless the player process is set to the old one. */
    @JvmStatic
    fun isNewProtocol(): Boolean = !QQMusicConfigNew.isUseOldProtocol()

    private val defaultVoyageApi: IVoyageFunctionApi by lazy { DefaultVoyageImpl() }

    /** Registered voyage function api; without one the feature reports itself unavailable. */
    @JvmStatic
    fun getVoyageApi(): IVoyageFunctionApi = getApi(IVoyageFunctionApi::class.java) ?: defaultVoyageApi

    /** Build type reported with monitoring data: "debug" in debug mode, else "release". */
    @JvmStatic
    fun getBuildType(): String = if (isDebug()) "debug" else "release"

    /** Device cpu grade for monitoring; -1 = unknown (the SDK does no cpu grading). */
    @JvmStatic
    fun getCpuLevel(): Int = -1

    /** Whether the SDK is ready, so that monitoring may run. */
    @JvmStatic
    fun isEnabled(): Boolean = sdkInitialized

    /** Host of the monitoring stat upload url; empty = the default host. */
    /** Host of the HTTP DNS service, '' = the resolver's own default. */
    @JvmStatic
    fun getDnsHost(): String = System.getProperty("openapi.dns_host") ?: ""

    @JvmStatic
    fun getStatUrlHost(): String = System.getProperty("openapi.stat_host") ?: ""

    /** Client type sent as "ct"; null keeps the value the request body chose. */
    @JvmStatic
    fun getCt(): String? = System.getProperty("openapi.ct")

    @Volatile
    private var channelId: String? = null

    /** Channel the host app was shipped through; it wins over the "openapi.channel" property. */
    @JvmStatic
    fun setChannelId(id: String) {
        channelId = id
    }

    @JvmStatic
    fun getChannelId(): String = channelId ?: System.getProperty("openapi.channel") ?: ""

    @JvmStatic
    fun getAppVersion(): Long =
        try {
            val ctx = getContext()
            val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            @Suppress("DEPRECATION")
            info.versionCode.toLong()
        } catch (e: Exception) {
            0L
        }

    @JvmStatic
    fun getAppVersionName(): String = Util4Phone.getVersionName(getContext()) ?: ""

    // ---- environment ----

    @JvmStatic
    fun isTestEnv(): Boolean = System.getProperty(PROP_TEST_ENV) == "true"

    @JvmStatic
    fun isDevEnv(): Boolean = isTestEnv()

    @JvmStatic
    fun isDebugEnv(): Boolean = isDebug()

    @JvmStatic
    fun isDebug(): Boolean = System.getProperty(PROP_DEBUG) == "true"

    @JvmStatic
    fun isDebugMode(): Boolean = isDebug()

    @JvmStatic
    fun isDebugLogAllowed(): Boolean = isDebug()

    /** Mesh tag the test gateways route by; empty outside a test set-up. */
    @Volatile
    private var meshDevops: String? = null

    @JvmStatic
    fun setMeshDevops(devops: String?) {
        meshDevops = devops
    }

    /** Domain that replaces the default image cdn in cover urls; empty keeps the default. */
    @Volatile
    private var cdnDomain: String = ""

    @JvmStatic
    fun setCdnDomain(domain: String?) {
        cdnDomain = domain.orEmpty()
    }

    @JvmStatic
    fun getCdnDomain(): String = cdnDomain

    @JvmStatic
    fun getMeshDevops(): String = meshDevops ?: System.getProperty("openapi.mesh_devops") ?: ""

    /** Address of the server configured by [PROP_SERVER], or null when the built-in one is used. */
    @JvmStatic
    fun getServerBase(): String? = System.getProperty(PROP_SERVER)?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    @JvmStatic
    fun getDefaultTestUrl(): String = getServerBase() ?: ""

    @JvmStatic
    fun setRpcHost(host: String?) {
        rpcHostOverride = host
    }

    /** Rpc gateway url the requests go to (before the [PROP_SERVER] rewrite). */
    @JvmStatic
    fun getRpcHost(): String = rpcHostOverride ?: DEFAULT_RPC_HOST

    @JvmStatic
    fun getRpcEnv(): Boolean = isTestEnv()

    @JvmStatic
    fun getRpcHostType(): String = getRpcHost()

    @JvmStatic
    fun getServerEnv(): Boolean = isTestEnv()

    @JvmStatic
    fun getUrlEnv(): Boolean = isTestEnv()

    @JvmStatic
    fun getUrlType(): String = getRpcHost()

    @JvmStatic
    fun getOpenApiEnv(): Boolean = isTestEnv()

    @JvmStatic
    fun getOpenApiConfig(): String = getRpcHost()

    @JvmStatic
    fun rpcUrlEnv(): Boolean = isTestEnv()

    @JvmStatic
    fun rpcUrlMode(): String = getRpcHost()

    @JvmStatic
    fun rpcUrlDomain(): String = getRpcHost()

    @JvmStatic
    fun rpcEnvironment(): Boolean = isTestEnv()

    @JvmStatic
    fun rpcHostType(): String = getRpcHost()

    @JvmStatic
    fun getRpcMode(): String = getRpcHost()

    @JvmStatic
    fun getRpcDomain(): String = getRpcHost()

    @JvmStatic
    fun getApiHostType(): String = getRpcHost()

    @JvmStatic
    fun getServerType(): String = getRpcHost()

    @JvmStatic
    fun getHost(): String = getRpcHost()

    @JvmStatic
    fun isQuicEnabled(): Boolean = isTestEnv()

    @JvmStatic
    fun quicEnabled(): Boolean = isTestEnv()

    @JvmStatic
    fun rpcHost(): String = getRpcHost()

    /** Property forms of the two settings above, used by callers written against fields. */
    @JvmStatic
    val rpcEnv: Boolean
        @JvmName("rpcEnvFlag") get() = isTestEnv()

    @JvmStatic
    val rpcFlag: Boolean
        get() = isTestEnv()

    @JvmStatic
    val quicEnabled: Boolean
        @JvmName("quicEnabledFlag") get() = isTestEnv()

    @JvmStatic
    val host: String
        @JvmName("hostValue") get() = getRpcHost()

    @JvmStatic
    val rpcHost: String
        @JvmName("rpcHostValue") get() = getRpcHost()

    @JvmStatic
    val isDebug: Boolean
        @JvmName("isDebugValue") get() = isDebug()

    // ---- settings and hooks the host app gives before OpenApiSDK.init ----

    @Volatile
    private var androidO = false

    @Volatile
    private var preRelease = false

    @Volatile
    private var underlyingShowCarMode = false

    @Volatile
    private var needHttpDns: Boolean? = null

    /** Whether the device runs Android O or later, as the host app sees it. */
    @JvmStatic
    fun setAndroidO(isAndroidO: Boolean) {
        androidO = isAndroidO
    }

    @JvmStatic
    fun isAndroidO(): Boolean = androidO

    /** Requests go to the pre-release servers. */
    @JvmStatic
    fun setPreRelease(enabled: Boolean) {
        preRelease = enabled
    }

    @JvmStatic
    fun isPreRelease(): Boolean = preRelease

    @JvmStatic
    fun setUnderlyingShowCarMode(enabled: Boolean) {
        underlyingShowCarMode = enabled
    }

    @JvmStatic
    fun isUnderlyingShowCarMode(): Boolean = underlyingShowCarMode

    /** Null leaves the choice to the remote config. */
    @JvmStatic
    fun setNeedHttpDns(need: Boolean?) {
        needHttpDns = need
    }

    @JvmStatic
    fun getNeedHttpDns(): Boolean? = needHttpDns

    @JvmStatic
    fun setPlaybackBridgeApi(api: PlaybackBridgeApi) = registerApi(PlaybackBridgeApi::class.java, api)

    @JvmStatic
    fun getPlaybackBridgeApi(): PlaybackBridgeApi? = getApi(PlaybackBridgeApi::class.java)

    @JvmStatic
    fun setSessionProvider(api: IGetSessionApi) = registerApi(IGetSessionApi::class.java, api)

    /** The host app's session source, else the SDK's own. */
    @JvmStatic
    fun getSessionProvider(): IGetSessionApi =
        getApi(IGetSessionApi::class.java) ?: synchronized(this) {
            getApi(IGetSessionApi::class.java) ?: DefaultSessionImpl().also { registerApi(IGetSessionApi::class.java, it) }
        }

    @JvmStatic
    fun setWnsApi(api: IWnsApi) = registerApi(IWnsApi::class.java, api)

    /** The host app's wns channel, else the SDK's own. */
    @JvmStatic
    fun getWnsApi(): IWnsApi =
        getApi(IWnsApi::class.java) ?: synchronized(this) {
            getApi(IWnsApi::class.java) ?: EdgeWnsImpl().also { registerApi(IWnsApi::class.java, it) }
        }

    @JvmStatic
    fun getWnsApiName(): String = getWnsApi().javaClass.simpleName

    @JvmStatic
    fun setMonitorConfigApi(api: IMonitorConfigApi) = registerApi(IMonitorConfigApi::class.java, api)

    @JvmStatic
    fun getMonitorConfigApi(): IMonitorConfigApi? = getApi(IMonitorConfigApi::class.java)

    private val CYCLONE_KEY = CycloneKey::class.java
    private val PARTNER_KEY = PartnerKey::class.java

    private class CycloneKey
    private class PartnerKey
}
