package com.tencent.qqmusiccar.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.LoginQRCode
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.logininfo.LoginManagerImpl
import com.tencent.qqmusiccommon.util.ContextHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume

/**
 * The app's view of the SDK login: who is logged in, with which open id and vip state.
 * Everything is read from the SDK's login manager; nothing is cached here.
 */
object LoginSdkHelper {

    private const val TAG = "LoginSdkHelper"

    /**
     * Called once after OpenApiSDK.init: logs in again with the account saved by the last
     * session, when there is one.
     */
    @JvmStatic
    fun initLoginSdk() {
        MLog.i(TAG, "initLoginSdk")
        try {
            getLoginManager()?.autoLogin()
        } catch (e: Exception) {
            MLog.e(TAG, "initLoginSdk autoLogin failed: $e")
        }
    }

    /**
     * The SDK's login manager, or null while the SDK is not set up.
     */
    @JvmStatic
    fun getLoginManager(): LoginManagerImpl? = try {
        OpenApiSDK.loginApiImpl
    } catch (e: Exception) {
        MLog.e(TAG, "getLoginManager failed: $e")
        null
    }

    @JvmStatic
    fun getOpenIdInfo(): OpenIdInfo? = getLoginManager()?.getOpenIdInfo()

    @JvmStatic
    fun getVipInfo(): VipInfo? = getLoginManager()?.getVipInfo()

    @JvmStatic
    fun isLogin(): Boolean = getLoginManager()?.isLoggedIn() ?: false

    /**
     * A strong login holds a login token besides the open id; a weak one has the open id only.
     */
    @JvmStatic
    fun isStrongLogin(): Boolean = isLogin() && !getOpenIdInfo()?.loginToken.isNullOrEmpty()

    /**
     * The logged-in user's nick name, empty when unknown.
     */
    @JvmStatic
    fun getNickname(): String = getVipInfo()?.getNickName() ?: ""

    // ---------------------------------------------------------------------------------------
    // QR code login: the car shows a code, the phone app scans it and confirms; the result is
    // polled with the code's auth code and the encrypted login data is handed to the SDK.
    // ---------------------------------------------------------------------------------------

    /**
     * Steps of a QR code login, from fetching the code to the confirmed login.
     */
    enum class LoginStatus {
        IDLE,
        GETTING_QR_CODE,
        GET_QR_CODE_SUCCESS,
        GET_QR_CODE_FAIL,
        SCAN_QR_CODE,
        CONFIRM_TIME_OUT,
        LOGIN_TIME_OUT,
        LOGIN_SUCCESS,
    }

    /**
     * One state of the QR login of the request [requestId] (the tag or id its requester passed).
     * [qrCode] is the content to draw as QR code; [errorCode]/[errorMsg] describe a failure.
     */
    data class LoginState(
        val loginStatus: LoginStatus = LoginStatus.IDLE,
        val requestId: String = "",
        val qrCode: String = "",
        val errorCode: Int = LoginErrorCode.noError,
        val errorMsg: String = "",
    ) {
        /** The requester's tag (same as [requestId]). */
        val tag: String get() = requestId

        /** The QR code content (same as [qrCode]). */
        val qrCodeUrl: String get() = qrCode
    }

    /**
     * Error codes the login views record and report for a QR login.
     */
    object LoginErrorCode {
        const val noError = 0
        const val DEFAULT = noError
        const val noNetwork = -1001
        const val NETWORK_ERROR = noNetwork
        const val qrCodeExpired = -1002
        const val LOGIN_FAIL = qrCodeExpired
        const val getQrCodeFail = -1003
    }

    /** How long a shown QR code stays valid before the login times out. */
    private const val QR_CODE_VALID_MS = 2 * 60 * 1000L

    /** Pause between two polls of the login result. */
    private const val POLL_INTERVAL_MS = 2000L

    private val loginState = MutableLiveData(LoginState())
    private val loginCallbacks = CopyOnWriteArrayList<(Boolean, String?) -> Unit>()
    private val qrScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var qrJob: Job? = null

    @Volatile
    private var currentRequestId: String = ""

    @JvmStatic
    fun getLoginStateLiveData(): LiveData<LoginState> = loginState

    @JvmStatic
    fun getLoginState(): LoginState = loginState.value ?: LoginState()

    /**
     * Starts a QR login for [requestId]: any earlier request is cancelled (another requester's is
     * told so by an IDLE state, as its code is no longer polled), the states of this one are
     * posted tagged with [requestId], and [callback] is told the login result.
     */
    @JvmStatic
    fun requestQrCode(callback: (Boolean, String?) -> Unit, requestId: String) {
        if (!loginCallbacks.contains(callback)) {
            loginCallbacks.add(callback)
        }
        val displaced = currentRequestId.takeIf { it != requestId && qrJob?.isActive == true }
        qrJob?.cancel()
        currentRequestId = requestId
        MLog.i(TAG, "requestQrCode requestId = $requestId, displaced = $displaced")
        displaced?.let { postState(LoginState(LoginStatus.IDLE, it)) }
        postState(LoginState(LoginStatus.GETTING_QR_CODE, requestId))
        qrJob = qrScope.launch {
            val codeResp = fetchQrCode()
            val code = codeResp.data
            if (!codeResp.isSuccess() || code == null || code.qrCode.isEmpty()) {
                MLog.e(TAG, "requestQrCode fail ret = ${codeResp.ret}, msg = ${codeResp.errorMsg}")
                postState(
                    LoginState(
                        LoginStatus.GET_QR_CODE_FAIL, requestId,
                        errorCode = if (codeResp.ret != 0) codeResp.ret else LoginErrorCode.getQrCodeFail,
                        errorMsg = codeResp.errorMsg ?: ""
                    )
                )
                return@launch
            }
            postState(LoginState(LoginStatus.GET_QR_CODE_SUCCESS, requestId, code.qrCode))
            pollLoginResult(requestId, code.authCode)
        }
    }

    /** Same as [requestQrCode], with the requester's [tag] as request id. */
    @JvmStatic
    fun requestQrCodeLogin(callback: (Boolean, String?) -> Unit, tag: String) {
        requestQrCode(callback, tag)
    }

    /** Stops the QR login of [requestId] when it is the running one. */
    @JvmStatic
    fun cancelQrCodeRequest(requestId: String) {
        if (requestId != currentRequestId) {
            return
        }
        MLog.i(TAG, "cancelQrCodeRequest requestId = $requestId")
        qrJob?.cancel()
        qrJob = null
        postState(LoginState(LoginStatus.IDLE, requestId))
    }

    /** Same as [cancelQrCodeRequest], with the requester's [tag]. */
    @JvmStatic
    fun cancelLogin(tag: String) {
        cancelQrCodeRequest(tag)
    }

    @JvmStatic
    fun removeLoginCallback(callback: (Boolean, String?) -> Unit) {
        loginCallbacks.remove(callback)
    }

    /** Each state reaches the observers in order (postValue would keep only the last of a burst). */
    private fun postState(state: LoginState) {
        ContextHelper.getMainHandler().post { loginState.value = state }
    }

    private fun notifyLoginResult(success: Boolean, msg: String?) {
        for (callback in loginCallbacks) {
            callback(success, msg)
        }
    }

    private suspend fun fetchQrCode(): OpenApiResponse<LoginQRCode> =
        suspendCancellableCoroutine { cont ->
            OpenApiSDK.getOpenApi().getLoginQrCode(null) { resp: OpenApiResponse<LoginQRCode> ->
                if (cont.isActive) {
                    cont.resume(resp)
                }
            }
        }

    private suspend fun pollOnce(authCode: String): OpenApiResponse<String> =
        suspendCancellableCoroutine { cont ->
            OpenApiSDK.getOpenApi().pollQrCodeLoginResult(authCode) { resp: OpenApiResponse<String> ->
                if (cont.isActive) {
                    cont.resume(resp)
                }
            }
        }

    /**
     * Polls until the phone confirmed (the result carries the encrypted login data), the code
     * expired or the request was cancelled.
     */
    private suspend fun CoroutineScope.pollLoginResult(requestId: String, authCode: String) {
        val deadline = System.currentTimeMillis() + QR_CODE_VALID_MS
        while (isActive) {
            val resp = pollOnce(authCode)
            val encryptData = resp.data
            if (resp.isSuccess() && !encryptData.isNullOrEmpty()) {
                loginWithEncryptData(requestId, encryptData)
                return
            }
            if (System.currentTimeMillis() >= deadline) {
                MLog.i(TAG, "pollLoginResult qr code expired, requestId = $requestId")
                postState(LoginState(LoginStatus.LOGIN_TIME_OUT, requestId))
                return
            }
            delay(POLL_INTERVAL_MS)
        }
    }

    private fun loginWithEncryptData(requestId: String, encryptData: String) {
        val manager = getLoginManager()
        if (manager == null) {
            postState(LoginState(LoginStatus.GET_QR_CODE_FAIL, requestId, errorCode = LoginErrorCode.getQrCodeFail))
            notifyLoginResult(false, "login manager unavailable")
            return
        }
        val listener = object : (Boolean) -> Unit {
            override fun invoke(success: Boolean) {
                manager.removeLoginListener(this)
                MLog.i(TAG, "qr login result = $success, requestId = $requestId")
                if (success) {
                    postState(LoginState(LoginStatus.LOGIN_SUCCESS, requestId))
                } else {
                    postState(LoginState(LoginStatus.IDLE, requestId))
                }
                notifyLoginResult(success, if (success) null else "qr code login failed")
            }
        }
        manager.addLoginListener(listener)
        manager.bindAuth(AuthType.QRCode, encryptData)
    }
}
