/*
 * Manages the login session: it restores a weak login from a saved user file or preferences,
 * upgrades it to a strong login by requesting a fresh music key, and runs a QR-code login that
 * long-polls for "scanned" and then "cookies" events. File writes and token requests are posted as
 * messages 16, 17 and 18 to a private HandlerThread. QR polling and the QR expiry timer run as
 * GlobalScope coroutines, and each Job is cancelled before it is restarted. All paths share
 * currentUser, musicUinValue and mLoginState, and update them through applyLocalUser, logoff and
 * setLoginStatus. QR progress goes out through a MutableStateFlow, and results reach the
 * registered UserManagerListener and LoginCallback instances.
 */
package com.tencent.qqmusic.union.login.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.google.gson.JsonObject
import com.tencent.netproxy.proxy.OkHttpClientProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.FileIOUtils
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.innovation.network.Network
import com.tencent.qqmusic.innovation.network.listener.OnResultListener
import com.tencent.qqmusic.login.business.ExtraLoginListener
import com.tencent.qqmusic.login.business.LoginCallback
import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.common.sp.APKLoginPreference as LoginPreference
import com.tencent.qqmusic.login.manager.AbstractLoginManager
import com.tencent.qqmusic.login.manager.InitEndCallback
import com.tencent.qqmusic.login.manager.InitEndCallbackHolder
import com.tencent.qqmusic.login.manager.SingletonHolder
import com.tencent.qqmusic.login.model.LoginState
import com.tencent.qqmusic.login.model.LoginStatus
import com.tencent.qqmusic.login.musickey.Data
import com.tencent.qqmusic.login.musickey.MusicKeyRequest
import com.tencent.qqmusic.login.other.FileUserConfig
import com.tencent.qqmusic.login.other.JsonUtil
import com.tencent.qqmusic.login.user.LocalUser
import com.tencent.qqmusic.network.UserInfoCgi
import com.tencent.qqmusic.network.request.ModuleRequestHelper
import com.tencent.qqmusic.network.response.GsonHelper
import com.tencent.qqmusic.network.response.ModuleResp
import com.tencent.qqmusic.network.response.ModuleRespListener
import com.tencent.qqmusic.union.data.impl.UnionLoginRepository
import com.tencent.qqmusic.union.login.manager.handle.AccessTokenRespHandle
import com.tencent.qqmusic.union.model.ConfirmLoginRsp
import com.tencent.qqmusic.union.model.DeprecatedWxUser
import com.tencent.qqmusic.union.model.LoginResponse
import com.tencent.qqmusic.union.model.LongPollingReq
import com.tencent.qqmusic.union.model.LongPollingRsp
import com.tencent.qqmusic.union.model.ScanResult
import com.tencent.qqmusic.union.model.convertCookieToUserType
import com.tencent.qqmusic.union.model.convertToUserType
import com.tencent.qqmusic.union.report.LoginReportListener
import com.tencent.qqmusic.union.report.ReportUtil
import com.tencent.qqmusic.worker.IWorker
import com.tencent.qqmusic.worker.WorkManager
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

private const val LOGIN_TAG = "UnionLoginManager"

class UnionLoginManager private constructor(
    private val context: Context
) : AbstractLoginManager(), UserManagerListener {

    /**
     * SingletonHolder builds the single instance from a Context through the private constructor.
     */
    companion object : SingletonHolder<UnionLoginManager, Context>(::UnionLoginManager)

    /**
     * Null while logged out. It is set by a restore from disk or by applyLocalUser, and logoff
     * clears it. Its userType picks the QQ or wx fields in requestToken and getLoginTypeName: type
     * 1 means QQ, and any other type is treated as wx.
     */
    private var currentUser: LocalUser? = null
    // 0: logged out, 1: weak login, 2: strong login
    private var mLoginState = 0
    /**
     * Stored as a string, where "0" means no recorded account. userUin parses it, and a
     * non-numeric value such as "12a" becomes 0.
     */
    private var musicUinValue: String = "0"

    /**
     * Holds the JSON copy of currentUser written by writeUserInfo. recoverWeakLoginStatus needs
     * this file to exist, and if the file is empty the copy in preferences is read instead.
     */
    private val userInfoFilePath = "${context.filesDir.path}${File.separator}loginCompat"

    /**
     * Copy-on-write lists, so the loops in the onXxx fan-out methods read a snapshot and do not
     * break when listeners are added or removed during a callback.
     */
    private val listeners = CopyOnWriteArrayList<UserManagerListener>()
    private val loginCallbacks = CopyOnWriteArrayList<LoginCallback>()

    /**
     * Holds QR-login progress. IDLE also works as the stop signal: polling checks it before each
     * request and again after each response.
     */
    private val loginFlowState = MutableStateFlow(LoginState())

    /**
     * Lowered by one on every failed or non-2xx poll, and the next startPollingHlLogin reports
     * LOGIN_TIME_OUT once it reaches 0. It goes back to 5 when a new QR code is fetched and when a
     * confirm payload parses.
     */
    private var longPollingRetryCount = 5
    /**
     * Timer that fetches a fresh QR code when the current one expires. It is cancelled when the
     * code is scanned, when polling stops, or when the flow is cleared.
     */
    private var delayTaskJob: Job? = null
    /**
     * Only one long poll is live at a time. Each new startPollingHlLogin cancels the previous
     * coroutine, which then sees !isActive and drops its response.
     */
    private var pollingJob: Job? = null
    /**
     * Cancelled with a CancellationException whenever loginWith2DCode is called again, so only the
     * newest QR fetch goes on to publish state.
     */
    private var loginWith2DCodeJob: Job? = null

    /**
     * Id of the last UserInfoCgi request. cancel() passes it to Network and resets it to -1, which
     * means nothing is pending.
     */
    private var requestId = -1

    /**
     * After each token-refresh error the retry delay is this count times 1000 ms, so the retries
     * wait 10 s, 9 s and so on down to 1 s. After that the 3-hour schedule takes over.
     */
    private var autoLoginRetryCount = 10L

    /**
     * Sets the retry delay for extra login info in the same way: 10 s, then 9 s, down to 1 s.
     * After ten failures no further retry is queued.
     */
    private var extraInfoRetryCount = 10L

    /**
     * Set when autoLoginToStrong wins the compareAndSet, and cleared at the start of
     * invokeRefreshTokenCallbacks. Callers that arrive while it is set share the one pending
     * refresh.
     */
    private val autoLoginInProgress = AtomicBoolean(false)

    /**
     * Callers of autoLoginToStrong waiting for the current refresh. Each one is invoked once and
     * then removed.
     */
    private val refreshTokenCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()

    /**
     * The thread is started inside the lazy handler, so it exists only once a message is sent or
     * queried.
     */
    private val loginThread = HandlerThread("login")

    /**
     * Delegates to handleMessage, which returns true for every message, including unknown ones, so
     * each is treated as handled.
     */
    private val handlerCallback = Handler.Callback { msg -> handleMessage(msg) }

    private val handler: Handler by lazy {
        loginThread.start()
        Handler(loginThread.looper, handlerCallback)
    }

    /**
     * Run by WorkManager for delayed or network-wait refreshes. It calls autoLoginToStrong with no
     * arguments, which posts message 17 unless a refresh is already in progress or queued.
     */
    private val refreshTokenWork = object : IWorker {
        override suspend fun doWork() {
            RLog.i(LOGIN_TAG, "mRefreshTokenWork doWork")
            autoLoginToStrong()
        }
    }

    /**
     * Retry job for extraLoginListener.onFailed. It reissues the login-info request for the
     * current user.
     */
    private val refreshExtraInfoWork = object : IWorker {
        override suspend fun doWork() {
            refreshExtraInfo()
        }
    }

    /**
     * userType 1 and 2 pass through unchanged. Any other value, or no user at all, gives 0.
     */
    override val currentLoginType: Int get() {
        return when (currentUser?.userType) {
            1 -> 1
            2 -> 2
            else -> 0
        }
    }

    /**
     * A null or non-numeric uin gives 0; for example "abc" gives 0 and "42" gives 42.
     */
    override fun getUserNum(uin: String?): Long = uin?.toLongOrNull() ?: 0L

    override val userUin: Long get() = musicUin.toLongOrNull() ?: 0L

    override val musicUin: String get() = musicUinValue

    override val user: LocalUser? get() = currentUser

    private fun isLocalUserValid(): Boolean {
        return try {
            val user = currentUser ?: return false
            when (user.userType) {
                1 -> {
                    if (!TextUtils.isEmpty(user.qqOpenId)) {
                        MLog.i(LOGIN_TAG, "qqOpenId is null or empty!")
                    }
                    TextUtils.isEmpty(LoginConfig.mQQAppid)
                }
                2 -> {
                    if (!TextUtils.isEmpty(user.wxOpenId)) {
                        MLog.i(LOGIN_TAG, "wxOpenId is null or empty!")
                    }
                    TextUtils.isEmpty(LoginConfig.mWXAppid)
                }
            }
            TextUtils.isEmpty(user.musicUin)
            TextUtils.isEmpty(user.authToken)
            true
        } catch (e: AssertionError) {
            RLog.e(LOGIN_TAG, "[assertLocalUser] assert error. ${Log.getStackTraceString(e)}")
            false
        }
    }

    /**
     * convert [cookies] to LocalUser
     */
    private fun convertToLocalUser(cookies: ConfirmLoginRsp): LocalUser {
        val userType = cookies.cookies.tmeLoginType.convertCookieToUserType()
        val user = LocalUser(cookies.cookies.qqMusicUin.value, userType)
        user.authToken = cookies.cookies.qqMusicKey.value
        // openId
        user.qqOpenId = cookies.cookies.openId.value
        user.wxOpenId = cookies.cookies.openId.value
        user.musicEncryptUin = cookies.cookies.eUin.value
        // accessToken
        user.accessToken = cookies.cookies.accessToken.value
        user.qqAccessToken = cookies.cookies.accessToken.value
        user.qqAccessTokenExpiredAt = cookies.cookies.accessTokenExpiresAt.value.toLongOrNull() ?: 0
        // refreshToken
        user.refreshToken = cookies.cookies.refreshToken.value
        return user
    }

    private fun isLoginIdle(): Boolean = loginFlowState.value.loginStatus == LoginStatus.IDLE

    /**
     * With a user, type 1 gives "qq" and every other type gives "wx". Without a user it uses the
     * loginType stored in preferences, again with 1 meaning "qq".
     */
    private fun getLoginTypeName(): String {
        return currentUser?.run {
            if (userType == 1) "qq" else "wx"
        } ?: run {
            when (LoginPreference.getInstance(context).loginType) {
                1 -> "qq"
                else -> "wx"
            }
        }
    }

    /**
     * payload is Base64-encoded ConfirmLoginRsp JSON. If it fails to parse, GET_QR_CODE_FAIL is
     * published with customCode -2 and listeners are told the login failed. If it parses, the user
     * is saved from the cookies, then confirmed through loginByQrCode, and finally refreshed with
     * the server's LoginResponse.
     */
    private fun handleConfirmLoginResult(payload: String) {
        if (payload.isEmpty()) {
            RLog.e(LOGIN_TAG, "handleConfirmLoginResult payload is empty")
            return
        }
        val decodeBytes = Base64.decode(payload, Base64.DEFAULT)
        val bytesToStr = String(decodeBytes)
        val cookies = GsonHelper.safeFromJson(bytesToStr, ConfirmLoginRsp::class.java)
        if (cookies == null) {
            RLog.i(LOGIN_TAG, "handleConfirmLoginResult safeFromJson error")
            updateLoginFlowState(
                LoginStatus.GET_QR_CODE_FAIL,
                customCode = -2,
                customErrorMsg = "handleConfirmLoginResult"
            )
            onloginFail(-1,
                "handleConfirmLoginResult error",
                "qq")
        } else {
            updateLoginFlowState(LoginStatus.AGREE_TO_AUTHORIZE)
            longPollingRetryCount = 5
            // Read before applyLocalUser, because that call clears the force-logoff flag.
            // onloginOK therefore receives the flag as it was before this login.
            val forceLogOff = LoginPreference.getInstance(context).isForceLogOff
            val localUser = convertToLocalUser(cookies)
            applyLocalUser(localUser, cookies.cookies.qqMusicKeyCreateAt.value)
            // Overwrites requestId so that a logoff during confirmation can cancel this request.
            requestId = UserInfoCgi.loginByQrCode(
                tmeLoginType = 6,
                musicId = cookies.cookies.qqMusicUin.value,
                qrCodeId = cookies.cookies.qrcodeId.value,
                token = cookies.cookies.qqMusicKey.value,
                loginMode = 1,
                onResultListener = object : ModuleRespListener() {
                    override fun onModuleResp(resp: ModuleResp?) {
                        resp?.let {
                            // The response item is keyed by the module and method names joined by
                            // ModuleRequestHelper.
                            val info = it.getItems()[ModuleRequestHelper.joinModuleMethod(
                                "music.login.LoginServer",
                                "Login"
                            )]
                            val loginRspInfo = GsonHelper.safeFromElement(
                                info?.jsonData,
                                LoginResponse::class.java
                            )
                            // If loginRspInfo is null, refreshMusicKey only logs, and the user
                            // built from the cookies stays in place.
                            refreshMusicKey(localUser, loginRspInfo)
                            setLoginStatus(2)
                            onloginOK(forceLogOff, getLoginTypeName())
                            // The outcome arrives in extraLoginListener, whose onSuccess publishes
                            // LOGIN_SUCCESS and notifies the LoginCallbacks.
                            requestId = UserInfoCgi.requestLoginInfo(localUser, extraLoginListener, false)
                        }
                    }

                    // Only the listeners are told here; the flow state stays at
                    // AGREE_TO_AUTHORIZE.
                    override fun onError(errorCode: Int, errorMessage: String?) {
                        super.onError(errorCode, errorMessage)
                        onloginFail(errorCode,
                            errorMessage ?: "requestLoginStatus error",
                            getLoginTypeName())
                    }
                })
        }
    }

    /**
     * Keeps only packets whose metadata.type equals weSeeTag, so a poll waiting for "scanned"
     * ignores "cookies" packets and the reverse, and handles the first match. If no packet
     * matches, firstNotNullOf throws NoSuchElementException, and because this runs inside the
     * polling try block it counts as a failed poll.
     */
    private fun handlePollingResponse(
        responseBody: String?,
        requestBody: LongPollingReq,
        weSeeTag: String
    ) {
        val longPollingRsp = GsonHelper.safeFromJson(responseBody, LongPollingRsp::class.java)
        longPollingRsp?.packets?.filter { p -> p.metadata.type == weSeeTag }?.firstNotNullOf { p ->
            if (p.metadata.report == "1") {
                ReportUtil.reportQrLoginRequest(p.metadata.msgID, requestBody)
            }
            if (p.metadata.type == "scanned") {
                // The follow-up poll uses a copy of the request built by copyFrom with this
                // packet's msgID.
                handleScanCodeResult(p.payload, requestBody.copyFrom(p.metadata.msgID))
            } else if (p.metadata.type == "cookies") {
                handleConfirmLoginResult(p.payload)
            }
            Unit
        }
    }

    /**
     * A parsed scan publishes SCAN_QR_CODE. It then cancels the QR expiry timer so no new code
     * replaces this one while the user confirms, and polls for "cookies" with a read timeout of
     * scanResult.expiresIn seconds and isConfirming true. A payload that fails to parse publishes
     * GET_QR_CODE_FAIL with customCode -1.
     */
    private fun handleScanCodeResult(payload: String, req: LongPollingReq) {
        if (payload.isEmpty()) {
            RLog.e(LOGIN_TAG, "handleScanCodeResult payload is empty")
            return
        }
        val decodeBytes = Base64.decode(payload, Base64.DEFAULT)
        val bytesToStr = String(decodeBytes)
        val scanResult = GsonHelper.safeFromJson(bytesToStr, ScanResult::class.java)
        if (scanResult != null) {
            RLog.i(LOGIN_TAG, "handleScanCodeResult expiresIn = ${scanResult.expiresIn}")
            // 扫码成功，等待用户确认授权
            updateLoginFlowState(LoginStatus.SCAN_QR_CODE)
            // 同样，收到扫码成功状态时，更新二维码过期时间
            delayTaskJob?.cancel()
            startPollingHlLogin(req, scanResult.expiresIn.toLong(), true, "cookies")
        } else {
            RLog.i(LOGIN_TAG, "handleScanCodeResult safeFromJson error")
            updateLoginFlowState(
                LoginStatus.GET_QR_CODE_FAIL,
                customCode = -1,
                customErrorMsg = "handleScanCodeResult null"
            )
            onloginFail(-1, "handleScanCodeResult error", "qq")
        }
    }

    /**
     * check weak login state
     */
    private fun hasBeenRecordedLocalUser(): Boolean {
        // The file is read first, and preferences are read only when the file is empty. Content
        // containing "mWXMusicId" is parsed as DeprecatedWxUser and turned into a type-2 LocalUser
        // that carries its uin, tokens and wx openId.
        val userInfo: LocalUser? =
            (FileIOUtils.readFile2String(userInfoFilePath).takeUnless { it.isEmpty() }
                ?: LoginPreference.getInstance(context).userInfo)
                ?.takeUnless { it.isEmpty() }?.let { content ->
                    if (content.contains("mWXMusicId")) {
                        GsonHelper.safeFromJson(content, DeprecatedWxUser::class.java)?.run {
                            LocalUser(mWXMusicId, 2).apply {
                                setMusicUin(mWXMusicId)
                                authToken = mAuthToken
                                refreshToken = mWXRefreshToken
                                wxOpenId = mWXOpenId
                            }
                        }
                    } else {
                        GsonHelper.safeFromJson(content, LocalUser::class.java)
                    }
                }
        // Assigned before validation, so a user that fails the check is still held until
        // autoLoginToWeak calls logoff.
        currentUser = userInfo
        if (userInfo == null || !isLocalUserValid()) {
            MLog.i(LOGIN_TAG, "hasBeenRecordedLocalUser user is null")
            setLoginStatus(0)
            return false
        } else {
            setLoginStatus(1)
            return true
        }
    }

    /**
     * check weak login state
     */
    private fun hasRecordedMusicUin(): Boolean {
        // check musicUin from sp
        musicUinValue = LoginPreference.getInstance(context).lastLoginQq ?: "0"

        // Falls back to FileUserConfig, which stores "flag,uin". applyLocalUser writes "0,uin" and
        // logoff writes "1,0", so a uin is taken only when the flag is "0": "0,12345" yields
        // 12345, and "1,0" is ignored.
        if (musicUin == "0") {
            val fileUserConfig = FileUserConfig
            // dropLastWhile removes trailing empty pieces, so "0," leaves one element and fails
            // the size check.
            val data = fileUserConfig.getfile().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (data.size == 2) {
                if (data[0] == "0") {
                    musicUinValue = data[1]
                }
            }
        }

        // Both an empty string and "0" count as no recorded account.
        val hasBeenRecordedMusicUin = musicUin.isNotEmpty() && musicUin != "0"
        RLog.i(LOGIN_TAG, "hasBeenRecordedMusicUin = $hasBeenRecordedMusicUin, mMusicUin = $musicUin")
        return hasBeenRecordedMusicUin
    }

    /**
     * Runs on loginThread, so file writes and token requests happen one at a time. Message 16
     * writes the user file, 17 refreshes only the auth token with refreshAuthTokenListener, and 18
     * refreshes both tokens with the listener carried in msg.obj.
     */
    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            16 -> {
                writeUserInfo()
            }

            17 -> {
                requestToken(
                    requestAuthToken = true,
                    requestAccessToken = false,
                    listener = refreshAuthTokenListener
                )
            }

            18 -> {
                (msg.obj as? ModuleRespListener)?.let {
                    requestToken(
                        requestAuthToken = true,
                        requestAccessToken = true,
                        listener = it
                    )
                } ?: run {
                    RLog.e(
                        LOGIN_TAG, "request access token response listener is null."
                    )
                }
            }

            else -> {
                RLog.e(LOGIN_TAG, "unhandled msg = $msg")
            }
        }
        return true
    }

    /**
     * The flag is cleared first, so a callback that calls autoLoginToStrong again can start a new
     * refresh. The iterator walks a snapshot: each callback is invoked and then removed, and
     * callbacks added during the loop are not in the snapshot, so they stay parked for the next
     * refresh.
     */
    private fun invokeRefreshTokenCallbacks(success: Boolean) {
        autoLoginInProgress.set(false)
        val iterator = refreshTokenCallbacks.iterator()
        while (iterator.hasNext()) {
            val callback = iterator.next()
            callback.invoke(success)
            refreshTokenCallbacks.remove(callback)
        }
    }
    /**
     * polling qrcode login
     * @param req 请求参数
     * @param timeout 超时时间
     * @param isConfirming 是否正在确认授权阶段，true：异常时上报 CONFIRM_TIME_OUT，false：异常时继续轮询
     */
    private fun startPollingHlLogin(
        req: LongPollingReq = LongPollingReq(),
        timeout: Long = 60,
        isConfirming: Boolean = false,
        weSeeTag: String = "scanned",
    ) {
        RLog.i(LOGIN_TAG, "pollingHlLogin call mLongPollingRetryCount = $longPollingRetryCount")
        // Stops polling and the expiry timer once clear2DCodeTimerHandler or logoff has set the
        // state to IDLE.
        if (isLoginIdle()) {
            RLog.i(LOGIN_TAG, "pollingHlLogin can not call because current login status is idle")
            delayTaskJob?.cancel()
            return
        }
        // Starting from 5, the failing poll that brings the count from 1 to 0 calls back in here
        // and ends in LOGIN_TIME_OUT, so five failed polls end the flow.
        if (longPollingRetryCount <= 0) {
            delayTaskJob?.cancel()
            updateLoginFlowState(LoginStatus.LOGIN_TIME_OUT)
            return
        }
        pollingJob?.cancel()
        // Shared with the catch block so both report the same start time; it stays 0 if the
        // failure happens before the call is made.
        val start = Ref.LongRef()
        // Filled only after a response arrives, so a connection failure reports an empty map.
        val data = mutableMapOf<String, String>()
        pollingJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                // The read timeout bounds how long the server may hold the long poll. When it runs
                // out, an exception is thrown and the catch block handles it.
                val client = OkHttpClient().newBuilder().readTimeout(timeout, TimeUnit.SECONDS).build()
                val multipartBody = RequestBody.create("application/json".toMediaType(), GsonHelper.gson.toJson(req))
                // The host depends on LoginConfig.isNormal; the path and the JSON header are the
                // same for both hosts.
                val host = if (LoginConfig.isNormal()) "https://polling.example" else "https://test.polling.example"
                val request = Request.Builder().url("$host/longpolling/api/v1/subscribe")
                    .addHeader("x-goms-serial","json")
                    .post(multipartBody).build()
                start.element = System.currentTimeMillis()
                val response = OkHttpClientProxy.execute(client.newCall(request))
                data["rsp_body"] = response.toString()
                data["rsp_len"] = response.body?.contentLength().toString()
                data["url"] = "$host/longpolling/api/v1/subscribe"
                val responseBody = response.body?.string()
                RLog.d(LOGIN_TAG, "pollingHlLogin rspBody length = ${responseBody?.length}")
                // The staleness check comes first, so a poll replaced by a newer
                // startPollingHlLogin never acts on its response, even if that response succeeded.
                when {
                    !isActive -> RLog.i(LOGIN_TAG, "pollingHlLogin ignore rsp because the poll was replaced")
                    isLoginIdle() -> RLog.i(LOGIN_TAG, "pollingHlLogin ignore rsp because current login status is idle")
                    response.isSuccessful -> {
                        val rspBody = GsonHelper.safeFromJson(responseBody, LongPollingRsp::class.java)
                        ReportUtil.reportLongPollingResult(data, rspBody?.code, start.element, rspBody?.msg)
                        handlePollingResponse(responseBody, req, weSeeTag)
                    }
                    else -> {
                        // Maps the HTTP status to a report code: 400–499 gives 1100000, 500 and
                        // above gives 1100003, and anything else gives 1100001. For example, 404
                        // gives 1100000. The poll is then retried with the same arguments.
                        ReportUtil.reportLongPollingResult(data,
                            with(response.code) {
                            when {
                                this in 200..299 -> {
                                    1
                                }

                                this in 400..499 -> {
                                    1100000
                                }

                                this >= 500 -> {
                                    1100003
                                }

                                else -> {
                                    1100001
                                }
                            }
                        }, start.element, null)
                        longPollingRetryCount--
                        startPollingHlLogin(req, timeout, isConfirming, weSeeTag)
                    }
                }
            } catch (e: Exception) {
                RLog.i(LOGIN_TAG, "pollingHlLogin e.message = ${e.message}")
                ReportUtil.reportLongPollingResult(data, ReportUtil.mapExceptionToErrorCode(e), start.element, e.message)
                // On an exception, a stale or idle poll just ends. In the confirm phase a single
                // exception ends the flow with CONFIRM_TIME_OUT and no retry. In the scan phase
                // the poll is retried until the count runs out.
                longPollingRetryCount--
                when {
                    !isActive || isLoginIdle() -> return@launch
                    isConfirming -> updateLoginFlowState(LoginStatus.CONFIRM_TIME_OUT)
                    else -> startPollingHlLogin(req, timeout, weSeeTag = weSeeTag)
                }
            }
        }
    }

    /**
     * Every successful login path goes through here. It updates the in-memory user and uin, clears
     * force-logoff, stores authToken under both authst and musickey, marks FileUserConfig as
     * "0,uin", and queues a file write.
     */
    private fun applyLocalUser(localUser: LocalUser, musicKeyCreateTime: String) {
        musicUinValue = localUser.musicUin
        currentUser = localUser
        LoginPreference.getInstance(context).run {
            setMusicKeyCreateTime(musicKeyCreateTime)
            setForceLogOff(false)
            setLastLoginQq(musicUin)
            setAuthst(localUser.authToken)
            setMusickey(localUser.authToken)
        }
        FileUserConfig.saveFile("0,$musicUin")
        saveUserInfo()
    }

    /**
     * Failures go to extraLoginListener.onFailed, which queues refreshExtraInfoWork again with a
     * shrinking delay.
     */
    private fun refreshExtraInfo() {
        currentUser?.let {
            requestId = UserInfoCgi.requestLoginInfo(it, extraLoginListener)
        } ?: kotlin.run {
            RLog.e(LOGIN_TAG, "refreshExtraInfo error mUser is null")
        }
    }

    /**
     * musickey, openid and encryptUin always replace the stored values. refreshKey, the refresh
     * tokens and the access tokens change only when the response has a non-empty value, so a
     * response refreshToken of "" keeps the old token.
     */
    private fun refreshMusicKey(user: LocalUser, loginResponse: LoginResponse?) {
        loginResponse?.let {
            // musickey
            user.authToken = it.musickey
            user.refreshKey = it.refreshKey.choose(user.refreshKey)
            // openId
            user.wxOpenId = it.openid
            user.qqOpenId = it.openid
            // refreshToken
            user.refreshToken = it.refreshToken.choose(user.refreshToken)
            user.wxRefreshToken = it.refreshToken.choose(user.wxRefreshToken)
            // accessToken
            user.accessToken = it.accessToken.choose(user.accessToken)
            user.qqAccessToken = it.accessToken.choose(user.qqAccessToken)
            user.qqAccessTokenExpiredAt = it.expiredAt.toLong()
            // encryptUin
            user.musicEncryptUin = it.encryptUin
            applyLocalUser(user, it.musickeyCreateTime.toString())
        } ?: RLog.e(LOGIN_TAG, "refreshMusicKey error loginResponse is null")
    }
    /**
     * add work to refresh token.
     * @param delay
     */
    private fun scheduleRefreshTokenWork(delay: Long = 0) {
        // Cancelling first makes the latest delay win. The default 0 runs the refresh right away.
        WorkManager.cancelWorker(refreshTokenWork)
        WorkManager.enqueue(delay, refreshTokenWork)
    }

    /**
     * requestAuthToken true sends onlyNeedAccessToken 0, and requestAccessToken true sends
     * forceRefreshToken 1. loginType is "2" for QQ users and "1" otherwise, the opposite of
     * userType. A missing user (1003) and a thrown request (1007) both go to listener.onError, so
     * the caller handles a single failure path.
     */
    private fun requestToken(requestAuthToken: Boolean, requestAccessToken: Boolean, listener: OnResultListener) {
        RLog.i(LOGIN_TAG, "requestToken requestAuthToken: $requestAuthToken, requestAccessToken: $requestAccessToken")
        val user = this.user ?: run {
            RLog.i(LOGIN_TAG, "requestToken mUser is null")
            listener.onError(
                1003, "refreshToken: user is null."
            )
            return
        }
        val loginType: String
        val openId: String
        val appid: String?
        if (user.userType == 1) {
            loginType = "2"
            openId = user.qqOpenId
            appid = LoginConfig.mQQAppid
        } else {
            loginType = "1"
            openId = user.wxOpenId
            appid = LoginConfig.mWXAppid
        }
        val request = MusicKeyRequest(
            openid = openId,
            str_musicid = user.musicUin,
            musickey = user.authToken,
            refresh_token = user.refreshToken.orEmpty(),
            onlyNeedAccessToken = if (requestAuthToken) {
                0
            } else {
                1
            },
            forceRefreshToken = if (requestAccessToken) {
                1
            } else {
                0
            },
            strAppid = appid.orEmpty(),
            loginType = loginType,
            access_token = user.accessToken,
            refresh_key = user.refreshKey
        )
        try {
            request.createMusicKeyRequest().request(listener)
        } catch (e: Exception) {
            RLog.e(LOGIN_TAG, "refreshTokenLogic error $e")
            listener.onError(1007, "网络请求异常${e.message}")
        }
    }

    /**
     * Runs on loginThread through message 16. The old file is deleted and rewritten, and the same
     * JSON is then stored in preferences as the fallback copy.
     */
    private fun writeUserInfo() {
        try {
            val userStr = JsonUtil.toJsonString(currentUser)
            // 当json长度>0时才清空旧数据 避免user为null导致数据清空
            if (userStr.isNotEmpty()) {
                deleteUserFile()
                val result = FileIOUtils.writeFileFromString(userInfoFilePath, JsonUtil.toJsonString(currentUser))
                RLog.i(LOGIN_TAG, "saveUserInfo isSaved $result ${userStr.length}")
                LoginPreference.getInstance(context).setUserInfo(userStr)
            }
        } catch (e: Exception) {
            RLog.e(LOGIN_TAG, "saveUserInfo error = ${e.message}")
        }
    }

    /**
     * When the delay ends, loginWith2DCode fetches a new code and restarts polling. That keeps the
     * QR code fresh until it is scanned or the flow is cleared.
     */
    private fun startDelayTask(timeout: Duration) {
        delayTaskJob?.cancel()
        delayTaskJob = GlobalScope.launch(Dispatchers.IO) {
            delay(timeout)
            loginWith2DCode()
        }
    }

    // 提取非空选择的通用函数
    private fun String?.choose(default: String?) =
        this?.takeIf { it.isNotEmpty() } ?: default

    /**
     * Cancels only the request tracked by requestId. Polling and WorkManager jobs are stopped
     * elsewhere.
     */
    private fun cancel() {
        if (requestId >= 0) {
            Network.getInstance().cancel(requestId)
            requestId = -1
        }
    }

    /**
     * Any Throwable is caught, so a failed delete is only logged and writeUserInfo goes on to
     * write.
     */
    private fun deleteUserFile() {
        try {
            val file = File(userInfoFilePath)
            if (file.exists() && file.isFile) {
                val fileLength = file.length()
                val result = file.delete()
                RLog.i(LOGIN_TAG, "tryDeleteUserFile $result $fileLength")
            }
        } catch (t: Throwable) {
            RLog.e(LOGIN_TAG, "tryDeleteUserFile error = ${t.message}")
        }
    }

    /**
     * Every parameter not passed goes back to its default, so qrcodeUrl is non-empty only in
     * GET_QR_CODE_SUCCESS. The next SCAN_QR_CODE update, for example, resets it to "".
     */
    private fun updateLoginFlowState(
        loginStatus: LoginStatus,
        customCode: Int = 0,
        customErrorMsg: String = "",
        qrcodeUrl: String? = null
    ) {
        RLog.i(LOGIN_TAG, "updateLoginFlowState loginStatus = ${loginStatus.name}")
        loginFlowState.update {
            it.copy(
                loginStatus = loginStatus,
                customCode = customCode,
                customErrorMsg = customErrorMsg,
                qrcodeUrl = qrcodeUrl.orEmpty()
            )
        }
    }

    private fun notifyInitEnd() {
        InitEndCallbackHolder.notifyInitEnd()
    }

    private fun setLoginStatus(loginStatus: Int) {
        this.mLoginState = loginStatus
    }

    /**
     * Marks init as done. A weak restore needs: no force-logoff, a recorded uin, DB support, an
     * existing user file and a user that parses. On the two inner false branches the state and uin
     * are left as they are, but autoLoginToWeak calls logoff on any false result, which resets
     * them.
     */
    private fun recoverWeakLoginStatus(): Boolean {
        InitEndCallbackHolder.hasInit = true
        val forceLogOff = LoginPreference.getInstance(context).isForceLogOff
        return if (forceLogOff == false && hasRecordedMusicUin()) {
            RLog.i(LOGIN_TAG, "recoverWeakLoginStatus isSupportDB ${LoginConfig.isSupportDB()}")
            if (!LoginConfig.isSupportDB()) {
                RLog.i(LOGIN_TAG, "recoverWeakLoginStatus is not supportDB")
                false
            } else if (!File(userInfoFilePath).exists()) {
                RLog.i(LOGIN_TAG, "recoverWeakLoginStatus file is not exists")
                false
            } else {
                hasBeenRecordedLocalUser()
            }
        } else {
            setLoginStatus(0)
            musicUinValue = "0"
            false
        }
    }

    /**
     * refreshMusicKey applies the new user through applyLocalUser, so currentUser is set before
     * the null check. The login is always reported as "qq".
     */
    fun loginWithBindAccount(uin: String, userType: String, loginResponse: LoginResponse) {
        val localUser = LocalUser(uin, userType.convertToUserType())
        refreshMusicKey(localUser, loginResponse)
        val user = currentUser ?: run {
            logoff()
            MLog.e(LOGIN_TAG, "loginWithBindAccount mUser is null")
            return
        }
        val forceLogOff = LoginPreference.getInstance(context).isForceLogOff
        setLoginStatus(2)
        onloginOK(forceLogOff, "qq")
        requestId = UserInfoCgi.requestLoginInfo(user, extraLoginListener, false)
    }

    /**
     * Posts message 18 so that both tokens are force-refreshed on loginThread. Without a user, the
     * callback gets false right away. The second saveUserInfo replaces the queued message 16 with
     * a new 200 ms delay.
     */
    fun refreshAccessToken(callback: (Boolean) -> Unit) {
        val user = currentUser ?: run {
            RLog.i(LOGIN_TAG, "refreshAccessToken user is null")
            callback(false)
            return
        }
        val handle = AccessTokenRespHandle(user) { success, value ->
            // 如果还是最初的 user，则更新用户信息。防止 token 请求过程中用户发生变化。
            if (success && user.uin == currentUser?.uin) {
                setLoginStatus(2)
                applyLocalUser(user, value.orEmpty())
                saveUserInfo()
            }
            callback(success)
        }
        val msg = handler.obtainMessage(18, handle)
        handler.sendMessage(msg)
    }

    fun setReportListener(listener: LoginReportListener?) {
        ReportUtil.setListener(listener)
    }

    /**
     * getLoginState
     */
    override val loginState: Int get() = mLoginState

    /**
     * autoLoginToStrong
     */
    @SuppressLint("MissingPermission")
    override fun autoLoginToStrong(callback: ((Boolean) -> Unit)?) {
        // Only the presence of a user is checked here, not mLoginState.
        val isWeakStatus = user != null
        // isNeedRequest is true when the network is unavailable or preferences mark a disconnect.
        val isNeedRequest = !(NetworkUtils.isNetworkAvailable(true) &&
                !LoginPreference.getInstance(context).isNetDisConnect)
        // With a user but no network, the state stays weak and the refresh waits for connectivity.
        // With no user, the code falls through and posts message 17, and requestToken's 1003 error
        // then goes through refreshAuthTokenListener.onError.
        if (isWeakStatus && isNeedRequest) {
            // 仅做缓存态更新
            setLoginStatus(1)
            WorkManager.doWhenNetworkConnected(refreshTokenWork)
            callback?.invoke(false)
            return
        }
        // Every caller parks its callback, which invokeRefreshTokenCallbacks later answers. Only
        // the caller that flips the flag from false to true posts message 17, and only when one is
        // not already queued.
        callback?.let { refreshTokenCallbacks.addIfAbsent(it) }
        if (autoLoginInProgress.compareAndSet(false, true) && !handler.hasMessages(17)) {
            // 首次请求时触发刷新，后续回调时不需要每次都触发刷新
            handler.sendEmptyMessage(17)
        }
    }

    /**
     * Receives the result of every UserInfoCgi.requestLoginInfo call in this class.
     */
    private val extraLoginListener = object : ExtraLoginListener {
        override fun onFailed(errorCode: Int, message: String, from: String) {
            RLog.i(LOGIN_TAG, "onFailed mRefreshExtraLoginInfoRetryCount = $extraInfoRetryCount")
            if (extraInfoRetryCount > 0) {
                WorkManager.cancelWorker(refreshExtraInfoWork)
                // The delay shrinks with each failure: 10000 ms, then 9000 ms, and so on.
                WorkManager.enqueue(extraInfoRetryCount * 1000, refreshExtraInfoWork)
                extraInfoRetryCount--
            }
        }

        // Saves the user, notifies listeners with code 110003, publishes LOGIN_SUCCESS, calls
        // every LoginCallback, and records whether the user is a green user as the last-login VIP
        // flag.
        override fun onSuccess(from: String) {
            RLog.i(LOGIN_TAG, "mExtraLoginListener onSuccess mListeners.size = ${listeners.size}, mLoginCallback.size = ${loginCallbacks.size}")
            saveUserInfo()
            onRefreshUserinfo(110003, from)
            updateLoginFlowState(LoginStatus.LOGIN_SUCCESS)
            for (loginCallback in loginCallbacks) {
                loginCallback.loginSuccess(from)
            }
            LoginPreference.getInstance(context).setLastLoginVip(currentUser?.isGreenUser() ?: false)
        }
    }

    /**
     * Outcomes of a token refresh: a server-side error code logs the user off, a transport error
     * only schedules a retry, a missing data object only answers the callbacks with false, and a
     * parsed Data object upgrades the user to a strong login.
     */
    private val refreshAuthTokenListener = object : ModuleRespListener() {
        override fun onModuleResp(response: ModuleResp?) {
            if (response == null) {
                RLog.e(LOGIN_TAG, "refreshAuthToken onSuccess response is null")
                invokeRefreshTokenCallbacks(false)
                return
            }
            val info = response.getItem(
                MusicKeyRequest.module,
                MusicKeyRequest.method
            )
            // Either a top-level code or an item code other than 0 counts as a rejected key.
            if (response.code != 0 || info == null || info.code != 0) {
                MLog.e(LOGIN_TAG,
                    "error info.code = ${response.code}, info.request?.code = ${info?.code}")
                logoff()
                invokeRefreshTokenCallbacks(false)
                onloginFail(
                    info?.code ?: -1,
                    "refreshMusicKeyError-${info?.message}",
                    getLoginTypeName()
                )
                return
            }
            val data = info.getData<Any>() as JsonObject? ?: run {
                RLog.e(LOGIN_TAG, "onSuccess response is null")
                invokeRefreshTokenCallbacks(false)
                return
            }
            MLog.d(LOGIN_TAG, "refreshAuthToken request suc")
            GsonHelper.safeFromElement(data, Data::class.java)?.let {
                currentUser?.apply {
                    // The uin is set both through the property and through setMusicUin before
                    // applyLocalUser copies it into musicUinValue.
                    musicUin = it.musicid
                    setMusicUin(it.musicid)
                    authToken = it.musickey
                    refreshToken = it.refresh_token.choose(refreshToken)
                    accessToken = it.access_token.choose(accessToken)
                    refreshKey = it.refresh_key.choose(refreshKey)
                    applyLocalUser(this, it.musickeyCreateTime)
                    RLog.i(LOGIN_TAG, "refreshMusicKeyListener success musickey = ***, musickeyCreateTime = ${it.musickeyCreateTime}")
                    setLoginStatus(2)
                    // The callbacks are answered only after the user has been applied and the
                    // state set to 2, so a callback that reads loginState sees a strong login.
                    invokeRefreshTokenCallbacks(true)
                    val isForceLogOff = LoginPreference.getInstance(context).isForceLogOff
                    onloginOK(isForceLogOff, getLoginTypeName())
                    refreshExtraInfo()
                    scheduleRefreshTokenWork(43200000) // 12小时后刷新token
                } ?: run {
                    RLog.e(LOGIN_TAG, "onSuccess user is null")
                    logoff()
                    onloginFail(-1, "user is null", getLoginTypeName())
                    invokeRefreshTokenCallbacks(false)
                }
            } ?: run {
                RLog.e(LOGIN_TAG, "onSuccess info.request.data is null")
                logoff()
                onloginFail(-1, "info.request.data is null", getLoginTypeName())
                invokeRefreshTokenCallbacks(false)
            }
        }

        // Retries wait 10 s, 9 s, down to 1 s. Once the count reaches 0, each error schedules the
        // 3-hour refresh instead. The session stays in place, and waiting callers get false.
        override fun onError(errorCode: Int, errorMessage: String?) {
            RLog.e(LOGIN_TAG, "refreshMusicKeyListener errorCode = $errorCode, errorMessage = $errorMessage mAutoLoginToStrongRetryCount = $autoLoginRetryCount, expireAt=${currentUser?.qqAccessTokenExpiredAt}")
            if (autoLoginRetryCount > 0) {
                scheduleRefreshTokenWork(autoLoginRetryCount * 1000)
                autoLoginRetryCount--
            }
            if (autoLoginRetryCount <= 0) {
                scheduleRefreshTokenWork(3 * 60 * 60 * 1000L) // 循环刷新
            }
            // do not logout when refresh failed
            invokeRefreshTokenCallbacks(false)
        }
    }

    /**
     * autoLoginToWeak
     */
    override fun autoLoginToWeak() {
        // On success, init end is announced before the strong refresh starts. On failure, logoff
        // also sets the force-logoff preference, so later restores keep failing until a login
        // calls applyLocalUser.
        val initCacheSuccess = recoverWeakLoginStatus()
        RLog.i(LOGIN_TAG, "[autoLoginToWeak] initCacheSuccess: $initCacheSuccess")
        InitEndCallbackHolder.initCacheSuccess = initCacheSuccess
        if (initCacheSuccess) {
            notifyInitEnd()
            autoLoginToStrong()
        } else {
            logoff()
            notifyInitEnd()
        }
    }

    /**
     * loginWith2DCode
     */
    override fun loginWith2DCode() {
        RLog.i(LOGIN_TAG, "loginWith2DCode call")
        // Cancelling the previous fetch means only one QR code drives polling at a time.
        loginWith2DCodeJob?.cancel(CancellationException("new call of loginWith2DCode"))
        // No dispatcher is given, so this runs on Dispatchers.Default, while the polling it starts
        // runs on Dispatchers.IO.
        loginWith2DCodeJob = GlobalScope.launch {
            updateLoginFlowState(LoginStatus.GETTING_QR_CODE)
            val result = UnionLoginRepository().fetchLoginQrCode()
            // customCode 0 means the fetch succeeded; any other value is published as
            // GET_QR_CODE_FAIL with the repository's message.
            if (result.customCode == 0) {
                RLog.i(LOGIN_TAG, "loginWith2DCode success, qrcode id: ${result.qrcodeID}, expire: ${result.expiresIn}, qrcode: ${result.qrcode}")
                updateLoginFlowState(LoginStatus.GET_QR_CODE_SUCCESS, result.customCode, result.customErrorMsg, result.qrcode)
                // 获取二维码地址成功，开始轮询扫码结果
                longPollingRetryCount = 5 // 重置轮询次数
                // The topic filter is the client tag joined to the QR id with "/", and the id also
                // serves as hashTag and userID.
                val weChat = "management.qrcode_login/" + result.qrcodeID
                startPollingHlLogin(
                    LongPollingReq(
                        clientTag = "management.qrcode_login",
                        hashTag = result.qrcodeID,
                        lastMsgID = "",
                        topicFilter = weChat,
                        userID = result.qrcodeID
                    ),
                    timeout = 60,
                    isConfirming = false,
                    weSeeTag = "scanned"
                )
                // startPollingHlLogin returns as soon as its coroutine is launched, so the expiry
                // timer starts right away. When it fires, this method runs again and the code is
                // replaced.
                startDelayTask(result.expiresIn.seconds) // 配置延时后请求二维码
            } else {
                RLog.i(LOGIN_TAG, "loginWith2DCode customCode = ${result.customCode}")
                updateLoginFlowState(LoginStatus.GET_QR_CODE_FAIL, result.customCode, result.customErrorMsg)
            }
        }
    }

    /**
     * clear2DCodeTimerHandler
     */
    override fun clear2DCodeTimerHandler() {
        // Setting IDLE stops polling because each poll checks isLoginIdle. pollingJob itself is
        // not cancelled here, so an in-flight request finishes and its response is dropped.
        RLog.i(LOGIN_TAG, "clear2DCodeTimerHandler call")
        delayTaskJob?.cancel()
        loginWith2DCodeJob?.cancel()
        updateLoginFlowState(LoginStatus.IDLE)
    }

    /**
     * logoff
     */
    override fun logoff() {
        // The order matters: the pending request is cancelled, the state and uin are reset, IDLE
        // stops QR polling, preferences record force-logoff, and "1,0" makes hasRecordedMusicUin
        // ignore the file. The user file itself stays on disk, but the force-logoff flag blocks
        // restoring it.
        RLog.i(LOGIN_TAG, "logoff call")
        cancel()
        setLoginStatus(0)
        musicUinValue = "0"
        updateLoginFlowState(LoginStatus.IDLE)
        with(LoginPreference.getInstance(context)) {
            setForceLogOff(true)
            setLastLoginQq("0")
            setLastLoginVip(false)
        }
        FileUserConfig.saveFile("1,0")
        currentUser = null
        // remove refresh token
        WorkManager.cancelWorker(refreshTokenWork)
        onLogout()
    }

    override fun addInitEndCallback(callback: InitEndCallback) {
        // Delegates to InitEndCallbackHolder, which also holds the hasInit and initCacheSuccess
        // flags set during the weak restore.
        return InitEndCallbackHolder.addInitEndCallback(callback)
    }

    /**
     * Null and duplicate listeners are logged and ignored, so each listener gets each event only
     * once.
     */
    override fun addListener(userManagerListener: UserManagerListener?) {
        if (userManagerListener == null) {
            RLog.e(LOGIN_TAG, "addListener error listener is null")
        } else {
            if (listeners.contains(userManagerListener)) {
                RLog.e(LOGIN_TAG, "addListener is already contain listener")
            } else {
                listeners.add(userManagerListener)
            }
        }
    }

    /**
     * A duplicate LoginCallback is logged and not added again.
     */
    override fun addLoginCallback(loginCallback: LoginCallback) {
        if (loginCallbacks.contains(loginCallback)) {
            RLog.e(LOGIN_TAG, "is already contain loginCallback")
        } else {
            loginCallbacks.add(loginCallback)
        }
    }

    /**
     * A null or unknown listener is ignored; unknown ones are not logged.
     */
    override fun delListener(userManagerListener: UserManagerListener?) {
        if (userManagerListener == null) {
            RLog.e(LOGIN_TAG, "delListener error listener is null")
        } else {
            if (this.listeners.contains(userManagerListener)) {
                this.listeners.remove(userManagerListener)
            }
        }
    }

    override val feedbackName: String? get() {
        return musicUin
    }

    /**
     * In the weak state this returns null and schedules an immediate refresh, so a later call can
     * get the uin once the login is strong.
     */
    override val strongMusicUin: String? get() {
        return if (loginState == 1) {
            RLog.i(LOGIN_TAG, "getStrongMusicUin with weak status")
            scheduleRefreshTokenWork()
            null
        } else if (loginState == 2) {
            musicUin
        } else {
            null
        }
    }

    /**
     * Returns the uin in both the weak and the strong state, and null when logged out.
     */
    override val weakNum: String? get() {
        return when (loginState) {
            1,
            2 -> musicUin
            else -> null
        }
    }

    override fun loginStateFlow(
        scope: CoroutineScope,
        started: SharingStarted
    ): StateFlow<LoginState> {
        // The current value seeds the shared flow, so collectors start from the live state rather
        // than a default LoginState.
        return loginFlowState.stateIn(
            scope,
            started = started,
            initialValue = loginFlowState.value
        )
    }

    override fun onLoginCancel() {
        for (userManagerListener in listeners) {
            userManagerListener.onLoginCancel()
        }
    }

    override fun onLogout() {
        for (userManagerListener in listeners) {
            userManagerListener.onLogout()
        }
    }

    override fun onRefreshUserinfo(code: Int, msg: String) {
        for (userManagerListener in listeners) {
            userManagerListener.onRefreshUserinfo(code, msg)
        }
    }

    override fun onUpdate(i: Int, i1: Int) {
        for (userManagerListener in listeners) {
            userManagerListener.onUpdate(i, i1)
        }
    }

    override fun onloginFail(errorCode: Int, msg: String, from: String) {
        for (userManagerListener in listeners) {
            userManagerListener.onloginFail(errorCode, msg, from)
        }
    }

    override fun onloginOK(isFirstLogin: Boolean?, from: String) {
        // The wt-login preference is cleared before any listener runs.
        LoginPreference.getInstance(context).setWtLogin(false)
        for (userManagerListener in listeners) {
            userManagerListener.onloginOK(isFirstLogin, from)
        }
    }

    override fun removeInitEndCallback(callback: InitEndCallback) {
        InitEndCallbackHolder.deleteInitEndCallback(callback)
    }

    override fun removeLoginCallback(loginCallback: LoginCallback) {
        if (loginCallbacks.contains(loginCallback)) {
            loginCallbacks.remove(loginCallback)
        } else {
            RLog.e(LOGIN_TAG, "removeLoginCallback error is not contain loginCallback")
        }
    }

    override fun saveUserInfo() {
        // A 200 ms debounce: a burst of saves within 200 ms leaves one message 16, which writes
        // the latest currentUser once.
        handler.removeMessages(16)
        handler.sendEmptyMessageDelayed(16, 200)
    }
}
