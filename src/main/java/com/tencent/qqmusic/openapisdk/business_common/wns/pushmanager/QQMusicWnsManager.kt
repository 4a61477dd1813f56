/*
 * Sets up one WNS client for the SDK and keeps its push registration and user binding in step with
 * the login session. initNetwork registers the push broadcast receiver and listens for session and
 * network changes. The first session change builds the client through initWnsService. Later
 * session changes and reconnects call updateBinding while push is unregistered or the user has
 * changed. updateBinding checks the session before binding or unbinding the uid and telling
 * WnsPushRegisterHelper to register or unregister. The client, the bound uid and the foreground
 * flag are object-level state shared by all these paths.
 */
package com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager

import android.content.Context
import android.content.IntentFilter
import android.os.IInterface
import android.os.Message
import android.text.TextUtils
import com.qq.jce.wup.UniAttribute
import com.tencent.base.Global
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.openapisdk.business_common.Global as SdkGlobal
import com.tencent.qqmusic.openapisdk.business_common.event.BusinessEventDistribution
import com.tencent.qqmusic.openapisdk.business_common.session.EdgeWnsImpl
import com.tencent.qqmusic.openapisdk.business_common.session.Session
import com.tencent.qqmusic.openapisdk.business_common.session.SessionManager
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.openapisdk.business_common.utils.ProcessUtil
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface
import com.tencent.qqmusic.openapisdk.core.thread.JobDispatcher
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.qplayer.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.wns.client.WnsClient
import com.tencent.wns.client.WnsClientLog
import com.tencent.wns.client.WnsObserver
import com.tencent.wns.client.inte.WnsService
import com.tencent.wns.data.Client
import com.tencent.wns.data.Const
import com.tencent.wns.debug.WnsLog
import com.tencent.wns.debug.WnsTracer
import com.tencent.wns.service.WnsGlobal
import com.tencent.wns.util.DeviceInfos
import com.lordaren.statistic.internal.util.DeviceInfoUtil
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The object's init block runs on first access, so device-info setup and the one-time wid clearing
 * happen before any method body.
 */
object QQMusicWnsManager {

    /**
     * Persistent flag that makes clearWnsWid act once per stored preferences; once it is true,
     * later calls do nothing.
     */
    private const val KEY_HAS_CLEAR_WID = "KEY_HAS_CLEAR_WID"
    private const val TAG = "QQMusicWnsManager"
    private var client: WnsClient? = null
    /**
     * Read once when the object initializes, so a changed stored value only takes effect in a new
     * process.
     */
    private val logEnabled = SimpleMMKV.mmkv.getBoolean("KEY_ENABLE_WNS_LOG", false)
    /**
     * Holds the same instance as client once initWnsService runs, and stays null until then.
     */
    private val _clientFlow = MutableStateFlow<WnsClient?>(null)
    /**
     * Defaults to true and is kept even while client is null, so initWnsService can apply the
     * latest value after creating the client.
     */
    private var isForeground: Boolean = true
    /**
     * User id last bound by bindUid, empty until then; onSessionChanged compares it with the new
     * session's id to detect a user switch.
     */
    private var wnsUid = ""

    init {
        Global.processName = ProcessUtil.getProcessName(UtilContext.getApp())
        DeviceInfoUtil.setRestricted(true)
        DeviceInfoUtil.buildDescription = "null"
        DeviceInfoUtil.androidId = DeviceInfoManager.q36
        // The data source returns empty strings for IMEI, IMSI and MAC, and supplies only the
        // Android id and MNC from DeviceInfoManager.
        DeviceInfos.setDeviceDataSource(object : DeviceInfos.DeviceDataSource {
            override fun getiMei(): String {
                return ""
            }

            override fun getiMsi(): String {
                return ""
            }

            override fun getAndroidId(): String {
                return DeviceInfoManager.q36
            }

            override fun getMnc(): String {
                return DeviceInfoManager.mnc
            }

            override fun getMac(): String {
                return ""
            }
        })
        clearWnsWid()
    }

    /**
     * wnsUid is updated even when client is null, because the client calls are null-safe and are
     * skipped.
     */
    private fun bindUid() {
        MLog.d(TAG, "[bindUID] wnsid uid is " + SessionManager.getSession().getUserId())
        wnsUid = SessionManager.getSession().getUserId()
        client?.setCustomWid(wnsUid)
        client?.bind(wnsUid, null)
        client?.setThirdPartyPush(6, "")
    }

    private fun clearWnsWid() {
        val hasCleared = SimpleMMKV.mmkv.getBoolean(KEY_HAS_CLEAR_WID, false)
        // Both branches set the flag, so the check runs only once. A cached wid is reset to 0 only
        // if it was positive at that first run.
        if (!hasCleared && ConfigPreferences.getInstance().getWnsWid() > 0L) {
            // 清除缓存的wid
            MLog.d(TAG, "[clearWnsWid] clear wns wid from sp!")
            ConfigPreferences.getInstance().wnsWid = 0L
            SimpleMMKV.mmkv.putBoolean(KEY_HAS_CLEAR_WID, true)
        } else if (!hasCleared) {
            MLog.d(TAG, "[clearWnsWid] set has clear cached to true!")
            SimpleMMKV.mmkv.putBoolean(KEY_HAS_CLEAR_WID, true)
        }
    }

    /**
     * Example: appId "QQMUSICTV", major and minor "1.0" and channel "c1" give
     * "V1_ATV_QQMUSICTV_1.0_1.0_c1_A", with "ATV" coming from WnsConfig.
     */
    private fun buildQua(
        appId: String,
        major: String,
        minor: String,
        channelId: String
    ): String {
        return "V1" + "_" + WnsConfig.getPlatform() + "_" + appId + "_" + major + "_" + minor + "_" + channelId + "_" + "A"
    }

    /**
     * Used as the WNS thread-pool proxy. Null runnables are dropped, and others run on
     * JobDispatcher's background thread.
     */
    private fun dispatchRunnable(runnable: Runnable?) {
        runnable?.let { JobDispatcher.doOnBackground(it) }
    }

    private fun checkNetworkAvailable(inci: INetworkCheckInterface): Boolean {
        return inci.isNetworkAvailable()
    }

    private fun onWnsStatusChanged(
        status: WnsService.WnsSDKStatus?,
        newStatus: WnsService.WnsSDKStatus?
    ) {
    }

    /**
     * Runs on every service connection, so the uid binding and push registration are redone after
     * the service reconnects.
     */
    private fun onWnsServiceConnected(iinterface: IInterface?) {
        MLog.d(TAG, "[initWnsService]  wns service connect and  uid  is " + SessionManager.getSession().getUserId())
        updateBinding(true)
    }

    private fun registerWnsReceiver(context: Context) {
        // Example: package "com.example" gives action "wns.push.to.com.example" and permission
        // "com.example.WNS_PUSH_BROADCAST", which senders must hold.
        val action = "wns.push.to." + context.packageName
        val permission = context.packageName + ".WNS_PUSH_BROADCAST"
        val bCast = WnsPushReceiver()
        MLog.d(TAG, "registerWnsReceiver(), action: $action")
        // From API 33 the exported flag is passed explicitly, so broadcasts from outside the app
        // can still reach the receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(bCast, IntentFilter(action), permission, null, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(bCast, IntentFilter(action), permission, null)
        }
    }

    private fun unbindUid() {
        MLog.d(TAG, "[unbindUID] unbind uid  is " + SessionManager.getSession().getUserId())
        // Unbinds the current session's user id rather than wnsUid, and resets the custom wid to
        // "0".
        client?.unbind(SessionManager.getSession().getUserId(), null)
        client?.setCustomWid("0")
    }

    /**
     * 根据注册信息判断本次启动时是否进行注册/取消注册，如果需要，同时检测用户登录相关信息
     */
    fun registerIfNeeded(bind: Boolean) {
        // Binds only when push is not yet registered. A false argument always reaches
        // updateBinding, so registered push can be unregistered.
        if (!bind || !WnsPushRegisterHelper.registered) {
            updateBinding(bind)
        }
    }

    /**
     * 更新wns的注册和用户绑定状态
     * @param bind 是否注册，如果为true表示需要注册并绑定用户，反之false表示取消注册并注销绑定用户
     */
    fun updateBinding(bind: Boolean) {
        // Null when the login manager holds no open-id info; otherwise a copy is passed on to the
        // register helper.
        val openIdInfo = SdkGlobal.getLoginManager().getOpenIdInfo()?.copy()

        val loginInfo = SessionManager.getSession()
        // Open-id info is required only when the WNS api is EdgeWnsImpl. Example: a valid session
        // with EdgeWnsImpl and no open id returns here without binding.
        val pendingOpenId = SdkGlobal.getWnsApi() is EdgeWnsImpl
        val validSession = loginInfo.isValid && (!pendingOpenId || openIdInfo != null)
        if (!validSession) {
            MLog.d(
                TAG,
                "session status ${loginInfo.isValid} openID status ${openIdInfo != null}"
            )
            return
        }

        // When binding, the uid is bound before push registers; when unbinding, push unregisters
        // before the uid is unbound.
        if (bind) {
            bindUid()
            WnsPushRegisterHelper.registerWnsPush(openIdInfo)
        } else {
            WnsPushRegisterHelper.unregisterWnsPush(openIdInfo)
            unbindUid()
        }
    }

    /**
     * Fixed identity values. platform feeds the QUA, while the build, release and version numbers
     * sent to WNS come from the init params.
     */
    object WnsConfig {

        private val deviceType = "ATV"

        internal val versionCode: Int = 201915
        private val appName: String = "QQMusic"
        private val appId: String = "QQMUSICTV"
        private val versionPrefix: String = "AND_QQMUSICTV_"
        private val platform: String? = deviceType

        fun getVersionCode(): Int {
            return versionCode
        }

        fun getAppName(): String {
            return appName
        }

        fun getPlatform(): String? {
            return platform
        }

        fun getAppId(): String {
            return appId
        }

        fun getVersionPrefix(): String {
            return versionPrefix
        }
    }

    /**
     * Every call registers another receiver and another pair of listeners. The client is not
     * created here but on the first session change.
     */
    fun initNetwork(networkChecker: INetworkCheckInterface?) {
        MLog.d(TAG, "[initNetwork]")
        // 获取Application对象
        val uiContext = UtilContext.getApp()

        // 注册推送数据到达的广播接收器
        registerWnsReceiver(uiContext)

        SessionManager.addListener(object : SessionManager.Listener {
            override fun onSessionChanged(session: Session) {
                // The client is created lazily on the first session change and reused by later
                // ones.
                if (client == null) {
                    // 初始化并启动Wns服务
                    initWnsService(networkChecker)
                }
                // 根据注册信息判断本次启动时是否进行注册/取消注册，如果需要，同时检测用户登录相关信息
                if (!WnsPushRegisterHelper.registered) {
                    updateBinding(true)
                } else if (wnsUid != session.getUserId()) {
                    MLog.d(TAG, "onSessionAvailable, session has changed, bind again")
                    updateBinding(true)
                }
            }
        })

        // Reconnecting over mobile or WiFi retries binding only while push is still unregistered;
        // a disconnect changes nothing.
        ApnManager.registerNetworkChangeListener(object : NetworkChangeInterface {
            override fun onConnectMobile() {
                if (!WnsPushRegisterHelper.registered) {
                    updateBinding(true)
                }
            }

            override fun onConnectWiFi() {
                if (!WnsPushRegisterHelper.registered) {
                    updateBinding(true)
                }
            }

            override fun onDisconnect() {
            }
        })
        BusinessEventDistribution.initDistribution()
    }

    /**
     * Global WNS settings such as the thread pool, TV mode and network callback are applied before
     * Global.init and client creation. Calling this again replaces client and its observers.
     */
    fun initWnsService(networkChecker: INetworkCheckInterface?) {
        MLog.d(TAG, "[initWnsService], networkChecker: $networkChecker")
        // 设置WNS使用的线程池
        WnsGlobal.fillThreadPoolProxy { runnable -> dispatchRunnable(runnable) }
        // 设置当前是否运行在TV模式
        WnsGlobal.setTVMode(true)
        // 是否运行检查WakeLock
        WnsGlobal.setCheckWakeLock(false)
        if (networkChecker != null) {
            // 设置网络是否可用的回调接口
            WnsGlobal.setNetworkStateCallback { checkNetworkAvailable(networkChecker) }
        } else {
            // Without a checker, any previously set network callback is cleared.
            WnsGlobal.setNetworkStateCallback(null)
        }
        DeviceInfoUtil.setRestricted(true)
        Global.init(UtilContext.getApp())

        // 创建Wns的配置对象
        val config = Client()
        // 填充业务ID
        config.setAppId(SdkGlobal.getWnsApi().getInitParam().wnsAppId)
        config.setAppType(3)
        config.setBusiness(Const.BusinessType.SIMPLE)
        config.setAppName(WnsConfig.getAppName())
        config.setClientType(SdkGlobal.getWnsApi().getInitParam().clientType)
        // 不启用快速验证的登录方式
        WnsGlobal.setQuickVerificationMode(false)
        val version = SdkGlobal.getWnsApi().getInitParam().versionName
        // 客户端Build号
        config.setBuild(version)
        // The same version string is used as both the major and minor parts of the QUA.
        config.setQUA(buildQua(WnsConfig.getAppId(), version, version, SdkGlobal.getWnsApi().getInitParam().channelId))
        // 设置客户端版本号
        config.setVersion(WnsConfig.getVersionPrefix() + version)
        // 设置版本
        config.setRelease(SdkGlobal.getWnsApi().getInitParam().versioncode)
        // 设置主版本
        config.setMainVersion(version)
        // 渠道ID
        config.setChannel(SdkGlobal.getWnsApi().getInitParam().channelId)

        // Forwards every non-empty message to MLog at info level whatever its level; flush does
        // nothing. The same proxy serves both WnsLog and WnsClientLog.
        val logger: WnsTracer.TracerProxy = object : WnsTracer.TracerProxy {
            override fun trace(level: Int, tag: String, msg: String) {
                // SDK日志
                if (!TextUtils.isEmpty(msg)) {
                    MLog.i("WnsClient", msg)
                }
            }

            override fun flush() {}
        }
        WnsLog.getInstance().setTracerProxy(logger)
        WnsClientLog.getInstance().setTracerProxy(logger)
        // 创建WnsClient
        val tmpClient = WnsClient(config)
        // Publishes the new client to the flow and the client field in one step.
        _clientFlow.value = tmpClient.also { client = it }

        if (SdkGlobal.isTestEnv()) {
            MLog.d(TAG, "[initWnsService] use wns test env")
            // In the test environment the client is pointed at a fixed debug address instead of
            // the normal servers.
            client?.setDebugIp("203.0.113.10", 18234, 100)
        }

        // 设置WnsClient打印日志
        WnsClientLog.getInstance().enableLog(logEnabled)
        // 设置Wns打印日志
        WnsLog.getInstance().enableLog(logEnabled)

        // 不使用系统的定时器
        client?.setSystemTimer(false)
        // 不打印 logcat
        WnsLog.getInstance().enableConsoleLog(false)
        // 不使用系统的定时器
        client?.setSystemTimer(false)
        // 不打印 logcat
        WnsClientLog.getInstance().enableConsoleLog(false)

        // 添加信号回调接口
        client?.addObserver(object : WnsObserver() {
            // 长链状态改变
            override fun onlineStateUpdate() {
                MLog.i("WnsClient", "onlineStateUpdate")
            }

            override fun onInternalError(errType: Int, errMessage: String?) {}
            override fun onExpVersionLimit(status: Int, message: String?, url: String?) {}

            override fun onAuthFailed(errMessage: String?, errTime: Int) {
                MLog.i("WnsClient", "onAuthFailed")
            }

            override fun onGetClinetInfo(mapClientInfo: Map<String, String>?) {}

            override fun onServerLoginFailed(seq: Long, errCode: Int, svrIP: String?) {}
            override fun onSuicideTime(repeat: Int) {}

            override fun onServerLoginSucc(seq: Long, cmd: Int) {}
            override fun onServiceConnected(registerCMDs: Long) {}

            // 心跳包
            override fun onWnsHeartbeat(heartbeatType: Int, seq: Long) {}
            override fun onServerStateUpdate(cmd: Int, status: Int) {}

            // 其它事件Message
            override fun onOtherEvent(message: Message?) {}

            // Decodes the p2p entry as a UTF-8 UniAttribute and passes a non-empty "p2p_config"
            // string to the player module. The whole map then goes to setExtras only when
            // real-time config is enabled. Any exception, such as a failed decode or cast, is
            // logged and swallowed, and it also skips setExtras.
            override fun onConfigUpdate(extAttributes: MutableMap<String, ByteArray>?) {
                try {
                    if (extAttributes != null) {
                        val p2pConfig = extAttributes["AudioPlayerP2P_CAR_SDK"]
                        if (p2pConfig != null) {
                            val uniAttribute = UniAttribute()
                            uniAttribute.setEncodeName("UTF-8")
                            uniAttribute.decode(p2pConfig)
                            val p2pCfg = uniAttribute.get("p2p_config") as String?
                            MLog.d(TAG, "[onConfigUpdate] p2p_config: $p2pCfg")
                            if (!p2pCfg.isNullOrEmpty()) {
                                SdkGlobal.getPlayerModuleApi().updateP2PConfig(p2pCfg)
                            }
                        }
                    }
                    MLog.i(
                        "WnsClient",
                        "onConfigUpdate $extAttributes"
                    )
                    if (SdkGlobal.getWnsApi().getInitParam().useRealTimeConfig) {
                        SdkGlobal.getWnsApi().setExtras(extAttributes)
                    }
                } catch (e: java.lang.Exception) {
                    MLog.i("WnsClient", "onConfigUpdate err: $e")
                }
            }
        })

        // 添加wns sdk的状态改变事件回调
        client?.setStatusCallback { status, newStatus -> onWnsStatusChanged(status, newStatus) }
        client?.setIServiceConnectListener { iinterface -> onWnsServiceConnected(iinterface) }

        // 启动WNS服务
        client?.startWnsService()
        // Applies a foreground state that may have been set before the client existed.
        updateForegroundStatus(isForeground)
        MLog.d(TAG, "[initWnsService] init wns, uid is " + SessionManager.getSession().getUserId())
        // Stores the user id as the wid; an empty or non-numeric id stores 0.
        ConfigPreferences.getInstance().wnsWid = SessionManager.getSession().getUserId().toLongOrNull() ?: 0L
    }

    /**
     * The flag is saved even without a client, and background mode is its inverse: foreground true
     * sets background mode false.
     */
    fun updateForegroundStatus(foreground: Boolean) {
        isForeground = foreground
        client?.let {
            it.setBackgroundMode(!foreground)
            MLog.d(TAG, "[updateForegroundStatus] isForeground is $foreground")
        }
    }

}
