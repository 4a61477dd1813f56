/*
 * Brings up the edge layer once at startup. initEdge writes monitoring, host and pre-release
 * settings, the channel id and a set of bridge implementations into Global. It then builds an
 * InitConfig from the app id, the key and a special-needs object, and initializes OpenApiSDK,
 * login, the native library, the player helper and downloads. The lazily built app id, key and
 * player config are read both by that special-needs object and by the public getters. Code that
 * needs the SDK ready goes through runOnEdgeInit, which queues callbacks until initEdge sets the
 * initialized flag and drains the queue. GenericApiCallback maps each SDK response onto a repo
 * subclass for suspend callers.
 */
package com.tencent.qqmusiccar

import android.media.AudioManager
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.business.local.mediascan.SongInfoFactory
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.modular.framework.encrypt.logic.MERJni
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.InitConfig
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.player.IAudioFocusChangeListener
import com.tencent.qqmusic.openapisdk.core.player.IMediaMetaDataInterface
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayerModuleFunctionConfigParam
import com.tencent.qqmusiccar.business.session.CarSessionApi
import com.tencent.qqmusiccar.business.session.CarWnsApiImpl
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorConfigApiImpl
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.login.LoginSdkHelper
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.utils.NetworkHelper
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.net.cyclone.CarInitNetworkAPiImpl
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.tencent.qqmusiccommon.appconfig.CgiUtil
import com.tencent.qqmusiccommon.storage.MainUtil4File
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.service.PlayerNotificationManager
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object EdgeUtils {

    private val opiAppIdLazy = lazy {
        val appId = "YOUR_OPI_APP_ID"
        appId
    }

    /**
     * The key is chosen by QQMusicConfig.isTestEnvironment() on first access, so changing the
     * environment later does not change a key this process has already read.
     */
    private val opiAppKeyLazy = lazy {
        val key = if (QQMusicConfig.isTestEnvironment()) "YOUR_TEST_OPI_APP_KEY" else "YOUR_OPI_APP_KEY"
        key
    }

    /**
     * Built once on first access and then returned by every getFunctionConfig call.
     * mediaSessionDisabled reads isAllowMediaSession only at that moment, so later preference
     * changes do not reach this object.
     */
    private val playerFunctionConfigParamLazy = lazy {
        PlayerModuleFunctionConfigParam().apply {
            autoPlay = true
            lyricsShown = true
            muted = true
            visible = true
            mediaSessionDisabled = !TvPreferences.getInstance().isAllowMediaSession
        }
    }

    /**
     * Set to true only at the end of initEdge. runOnEdgeInit reads it twice to decide whether to
     * run a callback or queue it.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * A copy-on-write list lets initEdge iterate a snapshot while runOnEdgeInit adds or removes
     * callbacks from other threads.
     */
    private val pendingInitCallbacks = CopyOnWriteArrayList<() -> Unit>()

    private val audioFocusListenerImpl = object : IAudioFocusChangeListener {

        // Returns true only when the isIgnoreAudioFocusLoss preference is on and the change is a
        // transient or permanent loss. For example, AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK or any gain
        // returns false. The preference is read on every call, so toggling it takes effect without
        // a restart.
        override fun onAudioFocusChange(focusChange: Int): Boolean {
            val tvPreferences = TvPreferences.getInstance()
            return tvPreferences.isIgnoreAudioFocusLoss && (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS)
        }
    }

    val opiAppId: String
        get() = opiAppIdLazy.value

    val opiAppKey: String
        get() = opiAppKeyLazy.value

    val playerFunctionConfigParam: PlayerModuleFunctionConfigParam
        get() = playerFunctionConfigParamLazy.value

    @JvmStatic
    val audioFocusListener: IAudioFocusChangeListener
        get() = audioFocusListenerImpl

    /**
     * Initialize edge configuration and services.
     */
    @JvmStatic
    fun initEdge() {
        initMonitorConfig()
        // 网络配置
        configureEnvironment()
        // 渠道信息同步
        Global.setAndroidO(QQMusicConfig.isAndroidO())
        // The channel id is pushed into Global and then logged back from Global, so the log shows
        // the value Global actually holds.
        val channelId: String = ChannelConfig.getChannelId()
        Global.setChannelId(channelId)
        MLog.i("EdgeUtils", "initEdge call channelId = ${Global.getChannelId()}")
        // 播放回调注册
        Global.setPlaybackBridgeApi(QQMusicCarPlaybackBridgeApiImpl())
        Global.setLocalFileIdApi(SongInfoFactory)
        Global.setInitNetworkApi(CarInitNetworkAPiImpl())
        Global.setSessionProvider(CarSessionApi())
        Global.setWnsApi(CarWnsApiImpl())
        Global.setUnderlyingShowCarMode(false)

        PlayerServiceHelper.initPlayerProcessCallback(MusicApplication.getContext())
        configureCaptureRequest()
        PlayerStyleManagerUtil.initPlayerStyleManager()

        // The same object is passed in InitConfig and again to playerApi after init. Either way
        // the player sees this one function config, this focus listener and ThirdManagerProxy as
        // its metadata source.
        val specialNeedInterface = object : ISDKSpecialNeedInterface() {
            override fun getFunctionConfig(): PlayerModuleFunctionConfigParam {
                return playerFunctionConfigParam
            }

            override fun getAudioFocusListener(): IAudioFocusChangeListener? {
                return audioFocusListener
            }

            override fun getMetaDataInterface(): IMediaMetaDataInterface {
                return ThirdManagerProxy
            }
        }

        // OpenApi SDK 初始化
        val initConfig = InitConfig(
            MusicApplication.getContext(),
            opiAppId,
            opiAppKey,
            PrivacyInfoUtils.getImei(),
            true,
            true
        ).apply {
            sdkSpecialNeedInterface = specialNeedInterface
            // Bluetooth listening is turned on only in the test environment.
            enableBluetoothListener = QQMusicConfig.isTestEnvironment()
        }
        OpenApiSDK.init(initConfig)
        // playerApi is touched only after OpenApiSDK.init has run with the config above.
        OpenApiSDK.playerApi
            .setSDKSpecialNeedInterface(specialNeedInterface)

        LoginSdkHelper.initLoginSdk()

        MERJni.loadLibrary()

        // Login callbacks are told that init has ended only after the login SDK and the native
        // library have been set up.
        LoginCallbackHolder.notifyInitEnd()

        // 初始化 MusicPlayerHelper
        MusicPlayerHelper.getInstance().initMusicPlayerHelper()

        DownloadUtils.init()

        // When a crash log upload is pending, the upload is scheduled 5000 ms later on a
        // background thread. uploadCrashLogIfNeeded checks the flag again because it may have been
        // cleared in the meantime.
        if (ImportantPreferences.hasUploadLogFile()) {
            MLog.d("EdgeUtils", "have crash need upload log")
            JobDispatcher.doOnBackgroundDelay({
                uploadCrashLogIfNeeded()
            }, 5000L)
        }

        // Touch the object so that it gets initialized
        PlayerNotificationManager

        // The flag is set before the queue is drained, so a runOnEdgeInit call racing with this
        // point runs its callback directly instead of queuing it after the drain has finished; each
        // callback is removed from the queue before it runs, so one added during the drain runs
        // exactly once, either here or in runOnEdgeInit.
        initialized.set(true)
        pendingInitCallbacks.forEach {
            if (pendingInitCallbacks.remove(it)) it.invoke()
        }
    }

    /**
     * Clears the upload flag right after starting the async upload, whatever that upload's
     * outcome, so a later start does not schedule it again.
     */
    private fun uploadCrashLogIfNeeded() {
        if (ImportantPreferences.hasUploadLogFile()) {
            MainUtil4File.uploadTodayLogsAsync(null, "crash 日志上报")
            ImportantPreferences.setUploadLogEnabled(false)
        }
    }

    /**
     * Host type 1 sets the debug devops mesh value, and pre-release mode sets it too. When both
     * hold, the same value is set twice.
     */
    private fun configureEnvironment() {
        CgiUtil.setHostType(NetworkHelper.getHostType())
        if (NetworkHelper.getHostType() == 1) {
            Global.setMeshDevops(TvPreferences.getInstance().getDebugDevops())
        }
        if (QQPlayerPreferences.getInstance().isHostTypePreRelease) {
            MLog.d("EdgeUtils", "init with preRelease")
            Global.setPreRelease(true)
            Global.setMeshDevops(TvPreferences.getInstance().getDebugDevops())
        }
    }

    /**
     * Acts only in debug mode from activation: with capture-request on, HttpDns is set to false;
     * with it off, HttpDns is reset to null. Outside debug mode, Global is left as it is.
     */
    private fun configureCaptureRequest() {
        val tvPreferences = TvPreferences.getInstance()
        if (tvPreferences.isDebugModeFromActivation()) {
            if (tvPreferences.getBooleanValue("KEY_DEBUG_ENABLE_CAPTURE_REQUEST", false)) {
                Global.setNeedHttpDns(false)
            } else {
                Global.setNeedHttpDns(null)
            }
        }
    }

    @JvmStatic
    fun initMonitorConfig() {
        Global.setMonitorConfigApi(MonitorConfigApiImpl())
    }

    fun isInitialized(): Boolean = initialized.get()

    /**
     * Runs the callback at once on the calling thread if init is done, otherwise on the thread
     * that finishes initEdge, or on the calling thread if init finishes while it is queued.
     */
    fun runOnEdgeInit(callback: () -> Unit) {
        if (isInitialized()) {
            callback()
        } else {
            MLog.i("EdgeUtils", "[runOnEdgeInit] waiting edge init.")
            // addIfAbsent keeps one entry per callback instance, so queuing the same lambda twice
            // before init runs it only once.
            pendingInitCallbacks.addIfAbsent(callback)
            // Re-checks the flag after queuing, because initEdge may have set it and already
            // passed this callback in its drain. Whichever side removes the callback first is the
            // one that runs it.
            if (isInitialized() && pendingInitCallbacks.remove(callback)) {
                callback()
            }
        }
    }


    /**
     * Turns one SDK response into a repo and resumes the continuation once per invoke, with either
     * a parsed repo or an error repo. The R class passed in must have a no-argument constructor.
     */
    class GenericApiCallback<T, R : QQMusicCarBaseRepo>(
        private val parser: (T) -> R,
        private val continuation: Continuation<R>,
        private val targetClass: Class<R>
    ) : (OpenApiResponse<T>) -> Unit {

        override fun invoke(response: OpenApiResponse<T>) {
            if (response.isSuccess()) {
                val data = response.data
                // A successful response with null data still becomes an error repo that carries
                // the response's ret and message, with the message empty when null.
                if (data == null) {
                    continuation.resume(
                        createErrorRepo(
                            response.ret,
                            response.errorMsg ?: ""
                        )
                    )
                } else {
                    // On success the parsed repo gets code 0 and message "success", plus the
                    // paging fields copied from the response.
                    val repo = parser(data)
                    // 自动填充通用字段
                    repo.customCode = 0
                    repo.customErrorMsg = "success"
                    repo.customHasMore = response.hasMore
                    // The paging key prefers extraInfo and falls back to page when extraInfo is
                    // null.
                    repo.customMoreKey = response.extraInfo ?: response.page
                    repo.customTotalCount = response.totalCount
                    continuation.resume(repo)
                }
            } else {
                continuation.resume(createErrorRepo(response.ret, response.errorMsg ?: ""))
            }
        }

        private fun createErrorRepo(code: Int, msg: String): R {
            // A fresh instance is made by reflection for each error, and only its code and message
            // are set, leaving the paging fields at the repo's defaults.
            val repoInstance = targetClass.getDeclaredConstructor().newInstance()
            repoInstance.customCode = code
            repoInstance.customErrorMsg = msg
            return repoInstance
        }
    }


    /**
     * 将 SDK 的回调函数转换为协程 suspend 函数。
     *
     * @param T SDK 返回的原始数据类型
     * @param R Repo 类型 (QQMusicCarBaseRepo 的子类)
     * @param callTarget 调用 SDK 的方法引用，接收一个回调 lambda
     * @param parser 数据解析/转换函数 (T -> R)
     * @param targetClass R 的 Class 对象，用于在出错时创建实例
     */
    suspend fun <T, R : QQMusicCarBaseRepo> callApiSuspend(
        callTarget: ((OpenApiResponse<T>) -> Unit) -> Unit,
        parser: (T) -> R,
        targetClass: Class<R> // 必须传入类型 check，因为 R 在运行时被擦除了
    ): R = suspendCoroutine { continuation ->
        // 定义回调
        val callback = GenericApiCallback(parser, continuation, targetClass)
        
        // 调用 SDK 接口，传入我们的回调包装器
        callTarget(callback)
    }
}
