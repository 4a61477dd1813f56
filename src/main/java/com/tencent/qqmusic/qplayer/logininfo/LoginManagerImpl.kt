/*
 * Keeps the signed-in account's OpenID data and VIP info in memory, reacts to login events and
 * network changes, and keeps the access token fresh. updateOpenIdInfo is the entry point after a
 * login: it logs out a different account first, stores the info, pushes a login event, and
 * schedules an exact alarm whose receiver posts a jittered coroutine that calls autoLoginToStrong
 * to exchange the refresh token. A failed exchange either logs the user out (expired, cancelled or
 * deregistered account) or sets status 1 and retries after one or ten minutes. VIP info is
 * persisted encrypted through syncVipInfo and restored by fetchVIPInfo before a network fetch. The
 * refreshing flag stops overlapping refreshes, and logout clears all state and cancels the alarm,
 * the receiver and any pending refresh job.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.AppUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.OpiAesCrypt
import com.tencent.qqmusic.openapisdk.business_common.cgi.CgiConfig
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LoginEvent
import com.tencent.qqmusic.openapisdk.business_common.login.LoginApiInner
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.business_common.login.UserInfoHelper
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.openapisdk.business_common.utils.PendingIntentUtils
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.core.login.ErrorType
import com.tencent.qqmusic.openapisdk.core.login.LoginApi
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IFireEyeService
import com.tencent.qqmusic.openapisdk.hologram.service.IWnsService
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QQMusicSDKConfig
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager
import com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic.LoginHelper
import com.tencent.qqmusic.qplayer.qqmusiccommon.ConfigPreferences
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.random.Random
import kotlinx.coroutines.launch

/**
 * Each instance registers its own global event handler and network listener in init, so alarms,
 * events and the refresh guard below all act on this one object's state.
 */
class LoginManagerImpl : LoginApi, LoginApiInner {
    /**
     * This class only writes this field, in setOpenIdInfo, in step with fallbackOpenIdInfo; its
     * own reads go through getOpenIdInfo instead.
     */
    internal var openIdInfo: OpenIdInfo? = null

    /** 登录状态 0:未登录 1:登录失败 2：登录成功 4:刷新中 */
    internal var loginStatus: Int = 0

    /**
     * Volatile so that a value set from the coroutine and response-callback paths in fetchVIPInfo
     * and fetchUserInfo is visible to readers on other threads.
     */
    @Volatile
    private var vipInfo: VipInfo? = null
    /**
     * Looked up once in scheduleRefreshAccessToken and reused; cancelRefreshAccessTokenWork does
     * its own lookup.
     */
    private var alarmManager: AlarmManager? = null
    private var errorCallback: ((ErrorType) -> Unit)? = null
    /**
     * Keeps the alarm receiver from being registered twice; it is reset only when unregistering
     * succeeds.
     */
    private var receiverRegistered = false
    /**
     * Takes precedence over fallbackOpenIdInfo in every read; updateOpenIdInfo also checks it for
     * null to choose between event 1500 and 1006.
     */
    private val cachedOpenIdInfo = AtomicReference<OpenIdInfo?>(null)
    private val fallbackOpenIdInfo = AtomicReference<OpenIdInfo?>(null)
    /**
     * compareAndSet in autoLoginToStrong lets only one refresh run at a time. The flag is cleared
     * on every early return, at the end of the response callback, and in logout, because a flag
     * left set would block every later refresh.
     */
    private val refreshing = AtomicBoolean(false)
    /**
     * Resolved on first use and may be null, so every call goes through a safe call.
     */
    private val wnsService: IWnsService? by lazy { HologramManager.getService(IWnsService::class.java) }
    /**
     * At most one delayed refresh is pending, because posRefreshAccessToken cancels the previous
     * job before it stores a new one.
     */
    private var refreshJob: Job? = null
    /**
     * Reads the cached value first and falls back to the one set by setOpenIdInfo; logout clears
     * both values.
     */
    private val openIdInfoImpl: OpenIdInfo?
        get() = cachedOpenIdInfo.get() ?: fallbackOpenIdInfo.get()

    init {
        // Code 1004 marks the login as failed and tries a token refresh, while 1006, 1010 and 1500
        // fetch VIP info. Because updateOpenIdInfo pushes 1006 or 1500, every login also triggers
        // a VIP fetch.
        GlobalEventHandler.addHandler {
            if (it is LoginEvent) {
                MLog.d(TAG, "receive BusinessEvent: $it")
                when (it.getCode()) {
                    1004 -> {
                        // Status is set to 1 before the call so that it stays 1 if
                        // autoLoginToStrong returns early. The network listener then retries on
                        // the next reconnect, and a refresh that does start moves the status to 4.
                        loginStatus = 1
                        autoLoginToStrong()
                    }
                    1006,
                    1010,
                    1500,
                    -> fetchVIPInfo()
                }
                if (it.getCode() == 1006 ||
                    it.getCode() == 1005
                ) {
                    // 登录状态变化后调用fireEye上报用户ID
                    if (!QQMusicSDKConfig.isSdkVersion26() && !QQMusicSDKConfig.isSdkVersion3()) {
                        // Empty string when no OpenID info is stored.
                        val openId = getUserId()
                        MLog.i(TAG, "[setUserOpenId]:$openId")
                        HologramManager.getService(IFireEyeService::class.java)?.log(openId)
                    }
                }
            }
        }
        // Reconnecting over mobile or Wi-Fi retries the refresh only while the status is 1
        // (failed); a disconnect does nothing.
        ApnManager.registerNetworkChangeListener(object : NetworkChangeInterface {
            private fun refreshOnNetworkChange() {
                if (loginStatus == 1) {
                    autoLoginToStrong()
                }
            }

            override fun onDisconnect() {
            }

            override fun onConnectMobile() {
                refreshOnNetworkChange()
            }

            override fun onConnectWiFi() {
                refreshOnNetworkChange()
            }
        })
    }

    /**
     * The alarm does not refresh directly. It posts a delayed job, so a refresh pending from an
     * earlier failure is replaced rather than duplicated.
     */
    private val mRefreshAccessTokenAlarmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            QLog.i(TAG, "[scheduleRefreshAccessToken] call refresh access token.")
            val info = getOpenIdInfo()
            if (info != null) {
                // expireTime is in seconds, so the short 0–100 ms jitter is chosen whenever fewer
                // than 600 seconds remain;
                // otherwise the refresh is spread over up to ten minutes so many clients do not
                // hit the server at once.
                val randomMs = if (info.expireTime - NTPTimeManager.getCurrentTimeMillis() / 1000L < 600L) {
                    // For example, with 300 seconds left the delay is 0 to 99 ms; with 3600
                    // seconds left it is 0 to 599999 ms, because the upper bound is exclusive.
                    Random.nextLong(0L, 100L)
                } else {
                    Random.nextLong(0L, 600000L)
                }
                MLog.i(TAG, "[scheduleRefreshAccessToken] refresh access token start. randomMs:$randomMs")
                posRefreshAccessToken(randomMs)
                return
            }
            QLog.w(TAG, "[scheduleRefreshAccessToken] expireTime is null.")
        }
    }

    /**
     * True for any stored info, including auth types that isLoggedIn rejects, such as OPEN_ID and
     * MUSIC_ID.
     */
    override fun hasOpenIdInfo(): Boolean {
        return getOpenIdInfo() != null
    }

    @Throws(NoImplFoundException::class)
    override fun fetchUserInfo(block: (Boolean, String) -> Unit) {
        Global.getOpenApi().fetchVipInfo { response ->
            if (response.isSuccess()) {
                val info = response.data
                if (info == null) {
                    MLog.e(TAG, "fetchUserInfo data null")
                } else {
                    updateVipInfo(info, true)
                }
                block(true, "")
            } else {
                MLog.e(TAG, "fetchUserInfo failed")
                block(false, response.summary())
            }
        }
    }

    override fun login(activity: Activity?, callback: (Boolean, String) -> Unit) {
        // The caller object only supplies a trace id for the callback wrapper; a null message from
        // the login flow reaches the callback as an empty string.
        val caller = NoopLoginStartCaller("qrCodeLogin")
        val loginCaller = NoopLoginCallbackCaller({ success, msg -> callback(success, msg ?: "") }, caller.getTraceId())
        LoginHelper.setLoginContext(loginCaller, activity)
    }

    override fun login(context: Context) {
        // Starts the login activity; the result comes back through onLoginResult or LoginHelper's
        // listeners rather than through a return value.
        LoginHandlerActivity.start(context)
    }

    override fun onLoginResult(loginSuccess: Boolean, loginErrorMsg: String?, openIdInfo: OpenIdInfo) {
        LoginHelper.checkNeedSaveLogin(loginSuccess, loginErrorMsg, openIdInfo)
    }

    override fun bindAuth(authType: AuthType, authCode: String) {
        val caller = NoopOnGetEncryptDataCallbackCaller("", authType.label)
        caller.onGetEncryptData()
        // Passes false as the last argument, whereas the auto-login and token-refresh paths pass
        // true for stored data.
        LoginHelper.onLoginEncryptDataReceived(authType, authCode, false)
    }

    override fun authorize(authType: AuthType, authCode: String) {
        val caller = NoopOnGetAuthCodeCallbackCaller("", authType.label)
        caller.onGetAuthCode()
        LoginHelper.onGetLoginAuthCode(authType, authCode)
    }

    override fun saveAuthInfo(type: AuthType, info: OpenIdInfo) {
        // Mutates the caller's object before taking the full update path, which can log out a
        // different account first.
        info.authType = type
        updateOpenIdInfo(info)
    }

    override fun getUserId(): String {
        return getOpenIdInfo()?.openId ?: ""
    }

    override fun getAccessToken(): String {
        // Returns whatever CgiConfig.uinProvider yields; it does not read the token stored in
        // openIdInfo.
        return CgiConfig.uinProvider.invoke()
    }

    /**
     * There are three outcomes. A new or different VIP pushes 1000 and falls through to notify
     * observers and persist. The same VIP with changed profit info pushes 1011 and also falls
     * through. Otherwise, only an icon change pushes 1013, and the method returns early. Nothing
     * happens while logged out.
     */
    override fun updateVipInfo(info: VipInfo, needSync: Boolean) {
        if (getOpenIdInfo() == null) {
            MLog.d(TAG, "[updateVipInfo] user has log out, not update vip info ")
            return
        }
        // The old value must be captured before setVipInfo overwrites it, because every comparison
        // below uses it.
        val oldVipInfo = vipInfo
        // The value is stored before any event is pushed, so handlers that call getVipInfo already
        // see the new info.
        setVipInfo(info)
        if (oldVipInfo == null || !oldVipInfo.isSameVip(info)) {
            UserInfoHelper.updateVipFlag(info)
            ConsolePrinter.log(
                TAG,
                "会员信息变化 updateVipInfo needSync:$needSync, " +
                    "isVip:${info.isVip()}, isSuperVip:${info.isSuperVip()}, info:$info",
                isInfoLevel = InsightLevel.I,
            )
            MLog.i(
                TAG,
                "[updateVipInfo] needSync:$needSync, " +
                    "isVip:${info.isVip()}, isSuperVip:${info.isSuperVip()}, info:$info",
            )
            GlobalEventHandler.pushEvent(LoginEvent(1000, info))
        } else {
            if (oldVipInfo.isProfitInfoChange(info)) {
                ConsolePrinter.log(
                    TAG,
                    "[updateVipInfo] isProfitInfoChange 会员试用权益变化",
                    isInfoLevel = InsightLevel.I,
                )
                GlobalEventHandler.pushEvent(
                    LoginEvent(
                        1011,
                        info,
                    ),
                )
            } else {
                val isVip = info.isVip()
                val isSuperVip = info.isSuperVip()
                MLog.d(
                    TAG,
                    "[updateVipInfo] vipInfo is not change. isVip:$isVip, isSuperVip:$isSuperVip",
                )
                if (oldVipInfo.isVipIconsChange(info)) {
                    MLog.d(TAG, "[updateVipInfo] user vip icons changed ${info.userIconsUI}")
                    ConsolePrinter.log(
                        TAG,
                        "[updateVipInfo] user vip icons changed 会员图标变化",
                        isInfoLevel = InsightLevel.I,
                    )
                    // release persists the info here, because the early return below skips the
                    // syncVipInfo call at the end; it persists even when needSync is false.
                    release()
                    GlobalEventHandler.pushEvent(
                        LoginEvent(
                            1013,
                            info,
                        ),
                    )
                }
                // Skips the song URL update, the VIP observer and syncVipInfo when nothing but
                // icons may have changed.
                return
            }
        }
        // Reached only for a first, changed, or profit-changed VIP.
        SongUrlManager.onVipInfoChanged(info)
        Global.getVipObserver().onVipChanged()
        syncVipInfo(needSync)
    }

    override fun isLoggedIn(): Boolean {
        // Only the listed auth types count as logged in; OPEN_ID, MUSIC_ID or a null authType give
        // false even though info is stored.
        return getOpenIdInfo()?.let { info ->
            when (info.authType) {
                AuthType.WX, AuthType.QQ, AuthType.QQMusic, AuthType.QRCode,
                AuthType.PHONE, AuthType.PARTNER, AuthType.LOGIN_TOKEN, AuthType.UNKNOWN,
                -> true
                else -> false
            }
        } ?: false
    }

    override fun updateOpenIdInfo(info: OpenIdInfo) {
        // Runs before the new info is stored. A logout for another account therefore pushes its
        // events with the old id and resets loginStatus to 0, which the step below then moves to
        // 2.
        checkOpenIdChange(info)
        ConsolePrinter.log(TAG, "updateOpenIdInfo info = $info", InsightLevel.I, false)
        ConsolePrinter.printDebug(msg = "登录成功--> 登录id:${info.openId}, 登录类型:${info.authType?.label}")

        // Computed from the previous info before it is overwritten. If the openId changed, logout
        // has already cleared it, which makes (null, false) and therefore false. A same-id
        // re-login after, say, QQ gives true, while one after OPEN_ID gives false.
        val isGhostLogin = isGhostLogin(getOpenIdInfo(), hasOpenIdInfo())
        setOpenIdInfo(info)
        LoginHelper.saveWeakOpenIdInfo(info)
        // Event 1500 is used only when no cached info exists; otherwise the normal 1006 login
        // event is pushed.
        if (isGhostLogin && cachedOpenIdInfo.get() == null) {
            GlobalEventHandler.pushEvent(
                LoginEvent(
                    1500,
                    getOpenIdInfo()?.openId,
                    false,
                ),
            )
        } else {
            GlobalEventHandler.pushEvent(
                LoginEvent(1006, getOpenIdInfo()?.openId),
            )
        }
        SongUrlManager.onLoginStateChange(info)
        wnsService?.setOnline(true)
        // Only status 0 becomes 2, so a status of 1 or 4 left by a refresh is kept.
        if (loginStatus == 0) {
            loginStatus = 2
        }
        MLog.i(TAG, "updateOpenIdInfo info = $info, mLoginStatus = $loginStatus")
        // The refresh alarm is scheduled only for auth types that isLoggedIn accepts.
        if (isLoggedIn()) {
            scheduleRefreshAccessToken()
        }
    }

    /**
     * Writes only the fallback, so a non-null cached value still wins in getOpenIdInfo.
     */
    fun setOpenIdInfo(info: OpenIdInfo?) {
        fallbackOpenIdInfo.set(info)
        openIdInfo = info
    }

    override fun setCachedOpenIdInfo(info: OpenIdInfo?) {
        cachedOpenIdInfo.set(info)
    }

    /**
     * 是否为鬼灵登录
     */
    private fun isGhostLogin(last: OpenIdInfo?, wasLoggedIn: Boolean): Boolean {
        // For example, a previous QQ login with stored info gives true; no previous info gives
        // false, because wasLoggedIn is false.
        return last?.authType != AuthType.OPEN_ID && last?.authType != AuthType.MUSIC_ID && wasLoggedIn
    }

    /**
     * 已登录账号的openId与新的不同时先退出登录
     */
    private fun checkOpenIdChange(info: OpenIdInfo) {
        val currentOpenId = getOpenIdInfo()?.openId
        // A null or empty current id skips the logout, so a first login never triggers one.
        if (!currentOpenId.isNullOrEmpty()) {
            if (getOpenIdInfo()?.openId != info.openId) {
                logout()
            }
        }
    }

    override fun getOpenIdInfo(): OpenIdInfo? {
        return openIdInfoImpl
    }

    fun setVipInfo(info: VipInfo?) {
        vipInfo = info
    }

    override fun getVipInfo(): VipInfo? {
        return vipInfo
    }

    /**
     * The order matters. Events and the server logout read the old info before both references are
     * cleared. After that, the status, the persisted encrypted data, the VIP cache and the music
     * id are wiped, and the alarm, receiver and pending job are cancelled.
     */
    override fun logout() {
        MLog.i(TAG, "logout() called")
        ConsolePrinter.log(TAG, "logout() 退出登录", isInfoLevel = InsightLevel.W)
        wnsService?.setOnline(false)
        val eventHandler = GlobalEventHandler
        eventHandler.pushEvent(
            LoginEvent(
                1005,
                getOpenIdInfo()?.openId,
            ),
        )
        eventHandler.pushEvent(
            LoginEvent(
                1007,
                getOpenIdInfo()?.openId,
                false,
            ),
        )

        UserInfoHelper.updateVipFlag(null as VipInfo?)

        // Must run before setOpenIdInfo(null), since it captures the info to send.
        logoutToServer(getOpenIdInfo(), 0)
        setOpenIdInfo(null)
        setCachedOpenIdInfo(null)
        setVipInfo(null)
        loginStatus = 0
        LoginHelper.run {
            saveEncryptData("")
            ConfigPreferences.getInstance().setLoginVipData("")
            ConfigPreferences.getInstance().setLoginMusicId("")
            notifyListenersFailed()
        }
        SongUrlManager.onLoginStateChange(null as OpenIdInfo?)
        cancelRefreshAccessTokenWork()
        // Cleared so that a new login can refresh again, even when logout runs inside a refresh
        // callback.
        refreshing.set(false)
    }

    /**
     * At most two requests are made: retryCount 0, then 1 after a failure. A second failure calls
     * with 2 and stops. Null info sends nothing, and each attempt runs in a new IO coroutine.
     */
    private fun logoutToServer(info: OpenIdInfo?, retryCount: Int = 0) {
        if (retryCount > 1) {
            return
        }
        if (info == null) {
            return
        }
        AppScope.launchIO {
            Global.getOpenApi().logoutSerer(info.openId, info.accessToken, info.refreshToken) { response ->
                if (!response.isSuccess()) {
                    logoutToServer(info, retryCount + 1)
                }
            }
        }
    }

    override fun autoLoginToStrong() {
        if (!refreshing.compareAndSet(false, true)) {
            MLog.i(TAG, "[autoLoginToStrong] access token is refreshing.")
            return
        }

        val caller = NoopLoginStartCaller("autoLoginToStrong")
        val callback = NoopAutoLoginCallbackCaller(caller.getTraceId())
        // Each early return clears refreshing before reporting, so a later refresh can still
        // start.
        if (getOpenIdInfo() == null) {
            MLog.i(TAG, "[autoLoginToStrong] openIdInfo is null.")
            refreshing.set(false)
            callback.onLoginEnd(LoginError.EmptyOpenIdInfo)
            return
        }

        val refreshToken = getOpenIdInfo()?.refreshToken ?: ""
        if (refreshToken.isEmpty()) {
            MLog.i(TAG, "[autoLoginToStrong] refreshToken is empty, return.")
            refreshing.set(false)
            callback.onLoginEnd(LoginError.EmptyAuthCode)
            return
        }

        MLog.i(TAG, "[autoLoginToStrong] called.")
        // Status 4 marks the refresh as in progress; the network listener ignores it, since it
        // acts only on status 1.
        loginStatus = 4
        Global.getOpenApi().fetchOAuthAccessToken(refreshToken) { response ->
            if (response.isSuccess()) {
                // If logout happened during the request, the new token data is dropped and the
                // status is left untouched.
                if (hasOpenIdInfo()) {
                    MLog.i(TAG, "[autoLoginToStrong] fetch access token success.")
                    loginStatus = 2
                    updateEncryptData(response.data ?: "")
                    callback.onLoginEnd(LoginError.Normal)
                } else {
                    MLog.w(TAG, "[autoLoginToStrong] fetch access token success. but logout")
                    callback.onLoginEnd(LoginError.Normal)
                }
            } else if (response.ret == -13 || response.ret == -4 || response.ret == -2) {
                MLog.w(TAG, "[autoLoginToStrong] refresh_token expired. ${response.errorMsg}")
                logout()
                onError(ErrorType.REFRESH_TOKEN_EXPIRED)
                GlobalEventHandler.pushEvent(
                    LoginEvent(
                        1001,
                    ),
                )
                callback.onLoginEnd(LoginError.RefreshTokenExpired)
            } else if (response.ret == -18) {
                MLog.w(TAG, "[autoLoginToStrong] user canceled authorization. ${response.errorMsg}")
                logout()
                onError(ErrorType.USER_CANCEL_AUTH)
                GlobalEventHandler.pushEvent(
                    LoginEvent(
                        1002,
                    ),
                )
                callback.onLoginEnd(LoginError.USER_CANCEL_AUTH)
            } else if (response.ret == 29) {
                MLog.w(TAG, "[autoLoginToStrong] ERR_CODE_ACCOUNT_DEREGISTER_PENDING. ${response.errorMsg}")
                logout()
                GlobalEventHandler.pushEvent(
                    LoginEvent(
                        1020,
                    ),
                )
                callback.onLoginEnd(LoginError.ACCOUNT_DEREGISTER_PENDING)
            } else if (response.ret == 30) {
                MLog.w(TAG, "[autoLoginToStrong] ERR_CODE_ACCOUNT_DEREGISTER_DONE. ${response.errorMsg}")
                logout()
                GlobalEventHandler.pushEvent(
                    LoginEvent(
                        1021,
                    ),
                )
                callback.onLoginEnd(LoginError.ACCOUNT_DEREGISTER_DONE)
            } else {
                MLog.w(TAG, "[autoLoginToStrong] fetchOAuthToken failed. $response")
                // Status 1 lets a reconnect retry early; otherwise the job posted below retries
                // after one minute when online, or ten minutes when offline.
                this.loginStatus = 1
                GlobalEventHandler.pushEvent(
                    LoginEvent(
                        1003,
                        null,
                        false,
                    ),
                )
                onError(ErrorType.TOKEN_REFRESH_FAIL)
                callback.onLoginEnd(LoginError.TOKEN_REFRESH_FAIL)
                val delay = if (ApnManager.isNetworkConnected()) ONE_MINUTE else TEN_MINUTE
                posRefreshAccessToken(delay)
            }
            // Runs after every branch, including those that called logout.
            refreshing.set(false)
        }
    }

    private fun updateEncryptData(encryptData: String) {
        // Stored login-type values map to AuthType. An unknown value falls back to the current
        // info's type, or UNKNOWN, and that id is written back to preferences so later reads
        // resolve directly.
        val type = when (ConfigPreferences.getInstance().loginType) {
            1 -> AuthType.QQ
            2 -> AuthType.WX
            3 -> AuthType.QQMusic
            4 -> AuthType.QRCode
            5 -> AuthType.PHONE
            6 -> AuthType.PARTNER
            AuthType.LOGIN_TOKEN.id -> AuthType.LOGIN_TOKEN
            AuthType.UNKNOWN.id -> AuthType.UNKNOWN
            else -> {
                val fallbackType = getOpenIdInfo()?.authType ?: AuthType.UNKNOWN
                ConfigPreferences.getInstance().setLoginType(fallbackType.id)
                QLog.v(TAG, "updateEncryptData authType null return type:$fallbackType")
                fallbackType
            }
        }
        // Empty token data is not passed on.
        if (encryptData.isNotEmpty()) {
            QLog.i(TAG, "updateEncryptData")
            LoginHelper.onLoginEncryptDataReceived(type, encryptData, true)
        }
    }

    private fun posRefreshAccessToken(delayMs: Long) {
        // Cancelling the old job keeps a single pending refresh. Because delay suspends, a cancel
        // during the wait also prevents the call.
        refreshJob?.cancel()
        refreshJob = AppScope.launch {
            delay(delayMs)
            autoLoginToStrong()
        }
    }

    @SuppressLint("WrongConstant", "UnspecifiedRegisterReceiverFlag")
    internal fun scheduleRefreshAccessToken() {
        val info = getOpenIdInfo()
        if (info != null) {
            val aliveRemain = (info.expireTime - NTPTimeManager.getCurrentTimeMillis() / 1000L) / 60
            // 间隔为剩余有效期的1/4，限制在[1, minRefreshAccessTokenInterval]分钟
            val refreshInterval = (aliveRemain / 4).coerceIn(1L, LoginConfig.getMaxRefreshInterval())
            val nextRefreshTime = 60 * refreshInterval * 1000L + System.currentTimeMillis()
            QLog.i(
                TAG,
                "[scheduleRefreshAccessToken] schedule aliveRemain = ${aliveRemain}min, refresh interval = " +
                    "${refreshInterval}min, next refresh time = $nextRefreshTime, loginStatus = $loginStatus" +
                    " config.minRefreshAccessTokenInterval = ${LoginConfig.getMaxRefreshInterval()}",
            )
            if (alarmManager == null) {
                // The cast is nullable, so a missing app context or service leaves the manager
                // null and ends scheduling.
                alarmManager = UtilContext.getApp()?.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            }
            val manager = alarmManager
            if (manager == null) {
                QLog.i(TAG, "get alarm manager failed.")
                return
            }
            // The same request code and action match the PendingIntent of any earlier alarm, so
            // the cancel below removes it and only one alarm stays pending.
            val broadcast = PendingIntent.getBroadcast(
                UtilContext.getApp(),
                0,
                Intent("ACTION_RefreshAccessToken"),
                PendingIntent.FLAG_IMMUTABLE,
            )
            try {
                manager.cancel(broadcast)
            } catch (e: Exception) {
                QLog.e(TAG, e.message)
            }
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = nextRefreshTime
            QLog.d(TAG, "set alarm action: ACTION_RefreshAccessToken, calendar.time = ${calendar.time}")
            // An RTC alarm does not wake the device; it is delivered once the device is awake.
            AlarmManagerCompat.setExact(manager, AlarmManager.RTC, calendar.timeInMillis, broadcast)
            // If registration fails, the flag stays false, so the next schedule tries to register
            // again.
            if (!receiverRegistered) {
                val filter = IntentFilter()
                filter.addAction("ACTION_RefreshAccessToken")
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        UtilContext.getApp()?.registerReceiver(mRefreshAccessTokenAlarmReceiver, filter, 2)
                    } else {
                        UtilContext.getApp()?.registerReceiver(mRefreshAccessTokenAlarmReceiver, filter)
                    }
                    receiverRegistered = true
                } catch (e: Exception) {
                    QLog.e(TAG, "registerReceiver exception.", e)
                }
            }
            return
        }
        QLog.w(TAG, "[scheduleRefreshAccessToken] expireTime is null.")
    }

    private fun cancelRefreshAccessTokenWork() {
        QLog.i(TAG, "cancelRefreshAccessTokenWork .")
        val manager = UtilContext.getApp()?.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (manager == null) {
            QLog.i(TAG, "get alarm manager failed.")
            return
        }
        // Built with the same request code and action as the scheduled alarm, so that cancel
        // matches it.
        val intent = PendingIntentUtils.createBroadcast(
            UtilContext.getApp(),
            0,
            Intent("ACTION_RefreshAccessToken"),
            PendingIntent.FLAG_IMMUTABLE,
        )
        try {
            manager.cancel(intent)
        } catch (e: Exception) {
            QLog.e(TAG, "cancelRefreshAccessTokenWork exception.", e)
        }
        try {
            // Unregistering a receiver that was never registered throws; the exception is caught
            // and leaves the flag unchanged.
            UtilContext.getApp()?.unregisterReceiver(mRefreshAccessTokenAlarmReceiver)
            receiverRegistered = false
        } catch (e: Exception) {
            QLog.d(TAG, "unregisterReceiver exception. ${e.message}")
        }
        // Also stops a retry queued by a failed refresh, so that a refresh cannot restart after
        // logout.
        refreshJob?.cancel()
    }

    override fun onError(errorType: ErrorType) {
        // Does nothing when no callback is set.
        errorCallback?.invoke(errorType)
    }

    override fun addLoginListener(callback: (Boolean) -> Unit) {
        LoginHelper.addLoginListener(callback)
    }

    override fun removeLoginListener(callback: (Boolean) -> Unit) {
        LoginHelper.removeLoginListener(callback)
    }

    override fun getLoginState(context: Context): Int {
        return LoginHelper.verifyCallerIdentity(context)
    }

    fun isLoginSuccess(): Boolean {
        // Only status 2 counts; during a refresh (status 4) or after a failure this returns false.
        return loginStatus == 2
    }

    override fun isAuthorized(): Boolean {
        // Checks only whether a specific package is installed, not any token or login state.
        return AppUtils.isInstalled("com.tencent.qqmusic")
    }

    @Throws(NoImplFoundException::class)
    override fun autoLogin() {
        musicAccountAutoLogin()
    }

    @Throws(NoImplFoundException::class)
    private fun musicAccountAutoLogin() {
        val savedEncryptData = ConfigPreferences.getInstance().loginEncryptData
        if (!savedEncryptData.isNullOrEmpty()) {
            val type = when (ConfigPreferences.getInstance().loginType) {
                1 -> AuthType.QQ
                2 -> AuthType.WX
                3 -> AuthType.QQMusic
                4 -> AuthType.QRCode
                5 -> AuthType.PHONE
                6 -> AuthType.PARTNER
                AuthType.LOGIN_TOKEN.id -> AuthType.LOGIN_TOKEN
                AuthType.UNKNOWN.id -> AuthType.UNKNOWN
                else -> null
            }
            if (type != null) {
                QLog.i(TAG, "[musicAccountAutoLogin] auto login")
                LoginHelper.setWeakOpenIdInfo(type)
                AppScope.launchMain {
                    LoginHelper.onLoginEncryptDataReceived(type, savedEncryptData, true)
                }
            } else {
                QLog.i(TAG, "[musicAccountAutoLogin] has no cache login type")
            }
        } else {
            QLog.i(TAG, "[musicAccountAutoLogin] has no cache login data")
        }
    }

    override fun fetchVIPInfo() {
        // While nothing is in memory, the decrypted cache is restored with needSync false, so it
        // is not written back. updateVipInfo ignores it if the user is logged out. A network fetch
        // follows in every case.
        if (vipInfo == null) {
            val vipCache = ConfigPreferences.getInstance().loginVipData!!
            if (vipCache.isNotEmpty()) {
                val vipJson = OpiAesCrypt.decryptString(Global.getAppKey(), vipCache)
                GsonHelper.safeFromJsonString(vipJson, VipInfo::class.java)?.let {
                    updateVipInfo(it, false)
                }
            }
        }
        AppScope.launchIO {
            fetchUserInfo { _, _ -> }
        }
    }

    override fun release() {
        // Persists the current VIP info unconditionally.
        syncVipInfo(true)
    }

    private fun syncVipInfo(needSync: Boolean) {
        if (needSync) {
            AppScope.launchIO {
                // getVipInfo is read when the coroutine runs, so the value written is the latest
                // one rather than the one present at the call.
                val vipJson = GsonHelper.safeObjectToString(getVipInfo())
                val encryptString = OpiAesCrypt.encryptString(Global.getAppKey(), vipJson!!)
                ConfigPreferences.getInstance().setLoginVipData(encryptString)
            }
        }
    }

    companion object {
        private const val TAG = "LoginManagerImpl"
        /**
         * Retry delays after a failed refresh: one minute when the network is connected, ten
         * minutes otherwise.
         */
        private const val ONE_MINUTE = 60 * 1000L
        private const val TEN_MINUTE = 10 * 60 * 1000L
    }
}
