/*
 * Drives login for the SDK: it keeps the caller's callback and activity, asks for authorization
 * through an IPC service found via HologramManager, and reads the data URI of a return Intent to
 * pick the jump, verify or QQ/WX web path. Each path ends in onGetLoginAuthCode, which trades the
 * code for encrypted data through the open API, or else in a failure or cancel notice.
 * loginWithEncryptData decrypts that data with the app key, parses OpenIdInfo, merges it with
 * values kept in ConfigPreferences and hands it to the login manager. Outcomes are posted to the
 * main thread, where the stored callback runs and clearLoginState then drops the callback, the
 * activity and every pending handler message, so setLoginContext must come before each login.
 */
package com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.OpiAesCrypt
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.ipc.IQPlayIPC
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IQPlayIPCService
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.Md5Utils
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.logininfo.LoginError
import com.tencent.qqmusic.qplayer.logininfo.LoginReport
import com.tencent.qqmusic.qplayer.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusiccommon.SimpleMMKV
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.spec.IvParameterSpec
import org.json.JSONObject

/**
 * QQ音乐登录辅助类
 */
object LoginHelper {

    private var returnUrlPrefix = "${UtilContext.getApp().packageName}.opisdk://login"

    internal const val TAG = "LoginHelper"

    /**
     * Set by setLoginContext and nulled by clearLoginState once the first posted outcome has run,
     * so any later outcome of the same attempt finds it null.
     */
    private var loginCallback: ((Boolean, String?) -> Unit)? = null

    /**
     * Held weakly so a finished activity can be collected; a null get() ends the QQMusic path with
     * QQMusicLoginPageClosed.
     */
    private var loginActivityRef: WeakReference<Activity>? = null

    /**
     * Every outcome callback runs on the main looper through this handler; clearLoginState removes
     * all messages it has queued, including a delayed verify retry.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Resolved on first use and cached, null included: if the hologram service or its IQPlayIPC is
     * missing, every loginApi call afterwards takes its null fallback.
     */
    private val ipcLoginLazy = lazy {
        val obj = HologramManager.getService(IQPlayIPCService::class.java)
        obj?.getService(IQPlayIPC::class.java)
    }

    // Read when a login needs it: this object can be first reached (by the insight log's user
    // listener) before the SDK's init has given the app key.
    private val appKey get() = Global.getAppKey()

    /**
     * 登录监听器列表
     */
    private val loginListeners = CopyOnWriteArrayList<((Boolean) -> Unit)?>()

    /**
     * Opened on first access and reused; in the code shown here it backs only the weak_* token
     * keys.
     */
    private val mmkvLazy = lazy {
        SimpleMMKV.mmkv
    }
    /**
     * Falls back to -1 without an IPC service, which checkVersionSupported always treats as
     * unsupported.
     */
    private val qqMusicVersion: Int
        get() {
            return loginApi?.getLoginStatus() ?: -1
        }

    private val mmkv: MMKV
        get() {
            return mmkvLazy.value
        }
    internal val loginApi: IQPlayIPC?
        get() {
            return ipcLoginLazy.value
        }

    /**
     * Exposed so QQMusicLoginBindCallback can open the login page on the same activity.
     */
    val loginActivity: WeakReference<Activity>?
        get() {
            return loginActivityRef
        }

    /**
     * Uptime in ms when verification or the login page started, stamped by startQQMusicVerify and
     * QQMusicLoginBindCallback; -1 means nothing was stamped, and handleJumpReturn uses it to time
     * its retry.
     */
    internal var verifyStartTime: Long = -1
    private var lastVerifyRet: Int = -1

    fun getQQReturnUrl(): String {
        return "$returnUrlPrefix/mqq"
    }

    fun getWXReturnUrl(): String {
        return "$returnUrlPrefix/wechat"
    }

    /**
     * Decides whether handleJumpReturn waits before retrying verification: true only when the IPC
     * status reaches the fixed threshold.
     */
    private fun checkVersionSupported(): Boolean {
        return qqMusicVersion >= 10030001
    }

    /**
     * The report is sent at once, while the callback only runs on a later main-loop turn.
     */
    private fun notifyLoginCanceled(authType: AuthType) {
        postCallbackDelayed({
            QLog.info(TAG, "登录取消  callback:$loginCallback")
            loginCallback?.invoke(false, "登录取消")
            clearLoginState()
        })
        LoginReport.forCancel(authType).report()
    }

    /**
     * Success is the only outcome that also tells loginListeners; each gets true before the state
     * is cleared.
     */
    private fun notifyLoginSuccess(authType: AuthType, isAutoLogin: Boolean) {
        postCallbackDelayed({
            QLog.info(TAG, "登录成功 callback:$loginCallback")
            loginCallback?.invoke(true, null)
            loginListeners.forEach {
                it?.invoke(true)
            }
            clearLoginState()
        })
        LoginReport.forNormal(authType, isAutoLogin).report()
    }

    /**
     * A null error code from IPC becomes -1. Without an IPC service neither lambda is called.
     */
    private fun requestLogin(onSuccess: (String) -> Unit, onError: (Int, String?) -> Unit) {
        loginApi?.requestAuthorization(onSuccess) { code, msg -> onError(code ?: -1, msg) }
    }

    /**
     * Even with the default 0 delay, run is deferred to a later main-loop turn, after the current
     * caller has returned.
     */
    private fun postCallbackDelayed(run: () -> Unit, delayMillis: Long = 0) {
        mainHandler.postDelayed({
            runCallback(run)
        }, delayMillis)
    }

    private fun runCallback(run: () -> Unit) {
        run()
    }

    /**
     * Checks the activity again because this runs after a delay. Only ret 0 stamps
     * verifyStartTime; any other ret is logged and the attempt keeps waiting for a verify return
     * Intent.
     */
    private fun startQQMusicVerify() {
        val activity = loginActivityRef?.get()
        if (activity == null) {
            notifyLoginFailed(AuthType.QQMusic, LoginError.QQMusicLoginPageClosed)
            return
        }

        QLog.info(TAG, "start qq music verify")
        val ret = verifyCallerIdentity(activity)
        if (ret == 0) {
            verifyStartTime = SystemClock.uptimeMillis()
        } else {
            QLog.info(TAG, "verifyCallerIdentity failed, ret=$ret")
        }
    }

    /**
     * Called from inside each posted outcome, so other outcomes or retries still queued for this
     * attempt are dropped after the first one is delivered.
     */
    private fun clearLoginState() {
        loginCallback = null
        loginActivityRef = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The same derived bytes act as the AES key and, their first 16, as the IV, and the input is
     * Base64 text. Any exception (bad Base64, too few bytes for the IV, a failed decrypt) yields
     * null, which loginWithEncryptData reports as DecryptFailed.
     */
    private fun decryptLoginData(appKey: String, encryptData: String): ByteArray? {
        QLog.info(TAG, "解密登录数据")
        return try {
            val md5AppKey = Md5Utils.md5OfBytes(appKey.toByteArray()).toByteArray()
            val encrypt = Base64.decode(encryptData, Base64.DEFAULT)
            val ivSpec = IvParameterSpec(md5AppKey, 0, 16)
            val decrypt = OpiAesCrypt.decryptBytes(md5AppKey, ivSpec, encrypt)
            decrypt
        } catch (e: Exception) {
            MLog.e(TAG, "[decryptData] e ${Log.getStackTraceString(e)}")
            null
        }
    }

    /**
     * Gives null unless both open id and access token are non-empty; the other tokens may be
     * empty, and partnerToken is passed on without the empty-string fallback the others get.
     */
    private fun readWeakOpenIdInfo(): OpenIdInfo? {
        val weakAccessToken = mmkv.getString("weak_qqmusic_access_token", "") ?: ""
        val weakOpenId = mmkv.getString("weak_qqmusic_open_id", "") ?: ""
        if (weakOpenId.isEmpty() || weakAccessToken.isEmpty()) {
            return null
        }
        val refreshToken = mmkv.getString("weak_qqmusic_refresh_token", "") ?: ""
        val loginToken = mmkv.getString("weak_qqmusic_login_token", "") ?: ""
        val partnerToken = mmkv.getString("weak_partner_token", "")
        return OpenIdInfo(
            accessToken = weakAccessToken,
            openId = weakOpenId,
            refreshToken = refreshToken,
            loginToken = loginToken,
            partnerToken = partnerToken
        )
    }

    /**
     * Claims only URIs that carry a qmlogin parameter and start with returnUrlPrefix. qmlogin=1
     * asks for authorization, and on its error verification is retried; any other value counts as
     * a cancel.
     */
    private fun handleJumpReturn(intent: Intent): Boolean {
        return intent.data?.run {
            val loginResult = getQueryParameter("qmlogin")
            if (loginResult == null) {
                return@run false
            }
            val returnUri = this.toString()
            if (returnUri.startsWith(returnUrlPrefix)) {
                if (loginResult == "1") {
                    requestLogin(
                        onSuccess = {
                            onGetLoginAuthCode(AuthType.QQMusic, it)
                        },
                        onError = { code, message ->
                            val interval = if (!checkVersionSupported() && verifyStartTime != -1L) {
                                // 等待至校验开始后3.2s
                                3200 - (SystemClock.uptimeMillis() - verifyStartTime)
                            } else {
                                0L
                            }
                            postCallbackDelayed({
                                // Runs later on the main thread, so the activity may be gone by
                                // then. Example: started 1000 ms ago under an unsupported version
                                // gives 3200 − 1000 = 2200 ms; a start more than 3.2 s ago gives a
                                // negative delay, which the handler runs without waiting.
                                startQQMusicVerify()
                            }, interval)
                        }
                    )
                } else {
                    QLog.warn(TAG, "return from login page:$loginResult")
                    notifyLoginCanceled(AuthType.QQMusic)
                }
                // True stops handleReturnLogin from trying the other handlers, even though the
                // outcome is still pending.
                true
            } else {
                false
            }
        } ?: false
    }

    /**
     * Merges both ways with ConfigPreferences: each field the payload filled (loginType above 0,
     * non-empty musicId, scanApp, partnerToken) overwrites the stored value, and each missing one
     * is taken from storage; e.g. a loginType of 0 or null becomes the stored loginScanType.
     */
    private fun saveOpenIdInfo(openIdInfo: OpenIdInfo) {
        openIdInfo.loginType.takeIf { (it ?: 0) > 0 }?.also {
            ConfigPreferences.getInstance().loginScanType = openIdInfo.loginType ?: 0
        } ?: run {
            openIdInfo.loginType = ConfigPreferences.getInstance().loginScanType
        }
        openIdInfo.musicId?.takeIf { it.isNotEmpty() }?.also {
            ConfigPreferences.getInstance().loginMusicId = openIdInfo.musicId
        } ?: run {
            openIdInfo.musicId = ConfigPreferences.getInstance().loginMusicId
        }

        if (openIdInfo.scanApp.isNullOrEmpty()) {
            openIdInfo.scanApp = ConfigPreferences.getInstance().loginScanApp
        } else {
            ConfigPreferences.getInstance().loginScanApp = openIdInfo.scanApp
        }

        if (openIdInfo.partnerToken.isNullOrEmpty()) {
            openIdInfo.partnerToken = ConfigPreferences.getInstance().getString("KEY_LOGIN_PARTNER_TOKEN", "")
        } else {
            ConfigPreferences.getInstance().putString("KEY_LOGIN_PARTNER_TOKEN", openIdInfo.partnerToken, true)
        }
    }

    /**
     * Claims URIs whose cmd is verify: ret 0 asks for authorization, -2 is a cancel, and any other
     * or missing ret fails with VerifyFailed. Any other cmd, or none, returns false so the next
     * handler runs.
     */
    private fun handleVerifyReturn(intent: Intent?): Boolean {
        return intent?.data?.run {
            val cmd = getQueryParameter("cmd")
            val ret = getQueryParameter("ret")
            if ("verify" == cmd) {
                if (ret == "0") {
                    requestLogin(
                        onSuccess = {
                            onGetLoginAuthCode(AuthType.QQMusic, it)
                        },
                        onError = { code, msg ->
                            QLog.error(TAG, "verify failed, code[$code];msg[$msg]")
                            notifyLoginFailed(AuthType.QQMusic, LoginError.VerifyFailed)
                        }
                    )
                } else if (ret == "-2") {
                    notifyLoginCanceled(AuthType.QQMusic)
                } else {
                    QLog.error(TAG, "verify failed[ret:$ret]")
                    notifyLoginFailed(AuthType.QQMusic, LoginError.VerifyFailed)
                }
                true
            } else {
                false
            }
        } ?: false
    }

    /**
     * Claims URIs under the QQ or WX return URL, QQ checked first. An encryptString parameter is
     * used as the auth code directly; otherwise p holds URL-encoded JSON whose ret and
     * encryptString decide the outcome, and a missing p fails with EmptyAuthCode.
     */
    private fun handleQQOrWxReturn(intent: Intent?): Boolean {
        return intent?.data?.run {
            val isQQReturn = this.toString().startsWith(getQQReturnUrl())
            val isWXReturn = this.toString().startsWith(getWXReturnUrl())
            if (!isQQReturn && !isWXReturn) {
                return@run false
            }
            val authType = if (isQQReturn) {
                AuthType.QQ
            } else {
                AuthType.WX
            }
            getQueryParameter("encryptString")?.also {
                onGetLoginAuthCode(authType, it)
            } ?: run {
                QLog.info(TAG, "return from qq web page")
                val p = getQueryParameter("p")
                if (p != null) {
                    val json = URLDecoder.decode(p)
                    var jsonObj: JSONObject? = null
                    try {
                        jsonObj = JSONObject(json)
                    } catch (e: Exception) {
                        QLog.infoWithCause(TAG, "json error", e)
                    }
                    if (jsonObj != null) {
                        val ret = jsonObj.optInt("ret", -1)
                        if (ret == 0) {
                            // optString gives an empty string when the key is absent, which
                            // onGetLoginAuthCode turns into EmptyAuthCode.
                            onGetLoginAuthCode(authType, jsonObj.optString("encryptString"))
                        } else {
                            notifyLoginFailed(authType, LoginError.QQWebAuthFailed)
                        }
                    } else {
                        notifyLoginFailed(authType, LoginError.QQWebAuthJsonParseFailed)
                    }
                } else {
                    notifyLoginFailed(authType, LoginError.EmptyAuthCode)
                }
            }
            true
        } ?: false
    }

    /**
     * Tries the three handlers in this order and stops at the first that claims the Intent; an
     * Intent none of them claims is ignored. encrypt_data is only logged as present or absent.
     */
    fun handleReturnLogin(intent: Intent?) {
        if (intent == null) {
            return
        }
        val uri = intent.data
        val encryptData = intent.getStringExtra("encrypt_data")
        QLog.info(TAG, "handleReturnLogin: uri = $uri, encryptData = ${if (encryptData == null) "null" else "***"}")

        if (handleJumpReturn(intent)) {
            return
        }

        if (handleVerifyReturn(intent)) {
            return
        }

        if (handleQQOrWxReturn(intent)) {
            return
        }
    }

    /**
     * Clears the login manager's cached OpenIdInfo at once, then posts the error's message to the
     * callback. loginListeners are not told here; notifyListenersFailed does that separately.
     */
    fun notifyLoginFailed(authType: AuthType, error: LoginError, isAutoLogin: Boolean = false) {
        Global.getLoginManager().setCachedOpenIdInfo(null)
        postCallbackDelayed({
            val errorMsg = error.message
            ConsolePrinter.log(TAG, "登录失败: $errorMsg  callback:$loginCallback", InsightLevel.I)
            loginCallback?.invoke(false, errorMsg)
            clearLoginState()
        })
        LoginReport.forError(authType, error, isAutoLogin).report()
    }

    fun notifyListenersFailed() {
        loginListeners.forEach {
            it?.invoke(false)
        }
    }

    /**
     * When the code starts with "<appId>&", that text is removed; e.g. with app id 123, "123&abc"
     * becomes "abc". A failed getToken response, or one with no data, maps ret 29 and 30 to the
     * deregistration errors and any other to GetTokenFailed.
     */
    fun onGetLoginAuthCode(authType: AuthType, authCode: String?) {
        if (authCode.isNullOrEmpty()) {
            notifyLoginFailed(authType, LoginError.EmptyAuthCode)
            return
        }
        QLog.info(TAG, "onGetLoginAuthCode, code length=${authCode.length}")

        var code = authCode
        val prefix = "${Global.getAppId()}&"
        if (authCode.startsWith(prefix)) {
            code = authCode.replace(prefix, "")
        }

        Global.getOpenApi().getToken(code) { response ->
            val encryptData = response.data
            if (!response.isSuccess() || encryptData == null) {
                QLog.error(TAG, "get token failed, response=$response")
                when (response.ret) {
                    29 -> notifyLoginFailed(authType, LoginError.ACCOUNT_DEREGISTER_PENDING)
                    30 -> notifyLoginFailed(authType, LoginError.ACCOUNT_DEREGISTER_DONE)
                    else -> notifyLoginFailed(authType, LoginError.GetTokenFailed)
                }
                return@getToken
            }
            QLog.info(TAG, "get token success, encryptData length=${encryptData.length}")
            loginWithEncryptData(authType, encryptData)
        }
    }

    /**
     * Encrypted login data arrived for [authType]; [isAuto] logs in without notifying listeners.
     */
    fun onLoginEncryptDataReceived(authType: AuthType, encryptData: String, isAuto: Boolean) {
        loginWithEncryptData(authType, encryptData, isAuto)
    }

    /**
     * isAutoLogin skips storing the data and loginType and marks the reports, while isAuto
     * suppresses every notice so the caller sees only the return value. An empty app key returns
     * null before decryption. A parsed OpenIdInfo is merged and saved through the login manager
     * before any notice; decryptData and openIdInfo then tell decrypt failure, invalid payload and
     * success apart.
     */
    fun loginWithEncryptData(
        authType: AuthType,
        encryptData: String,
        isAuto: Boolean = false,
        isAutoLogin: Boolean = false
    ): OpenIdInfo? {
        try {
            if (!isAutoLogin) {
                saveEncryptData(encryptData)
                ConfigPreferences.getInstance().loginType = authType.id
            }

            if (appKey.isEmpty()) {
                if (!isAuto) {
                    notifyLoginFailed(authType, LoginError.EmptyAppKey, isAutoLogin)
                }
                return null
            }
            val decryptData = decryptLoginData(appKey, encryptData)
            val openIdInfo = decryptData?.let {
                val dataStr = String(decryptData)
                GsonHelper.safeFromJsonString(dataStr, OpenIdInfo::class.java)?.apply {
                    saveOpenIdInfo(this)
                    Global.getLoginManager().saveAuthInfo(authType, this)
                }
            }
            if (!isAuto) {
                when {
                    decryptData == null -> {
                        // 解密失败
                        notifyLoginFailed(authType, LoginError.DecryptFailed, isAutoLogin)
                    }
                    openIdInfo != null -> {
                        // 登录成功
                        notifyLoginSuccess(authType, isAutoLogin)
                    }
                    else -> {
                        // 登录信息无效
                        notifyLoginFailed(authType, LoginError.LoginInfoInValid, isAutoLogin)
                    }
                }
            }
            return openIdInfo
        } finally {
            // Runs on every exit, the early return and exceptions included, so an OpenIdInfo
            // cached by setWeakOpenIdInfo does not outlive this call.
            Global.getLoginManager().setCachedOpenIdInfo(null)
        }
    }

    /**
     * Matches by equals, which for lambdas is identity, so the same instance given to
     * addLoginListener must be passed.
     */
    fun removeLoginListener(listener: ((Boolean) -> Unit)) {
        loginListeners.remove(listener)
    }

    /**
     * Writes the same five keys readWeakOpenIdInfo reads; setWeakOpenIdInfo later loads them into
     * the login manager's cache.
     */
    fun saveWeakOpenIdInfo(openIdInfo: OpenIdInfo?) {
        if (openIdInfo != null) {
            mmkv.putString("weak_qqmusic_access_token", openIdInfo.accessToken)
            mmkv.putString("weak_qqmusic_login_token", openIdInfo.loginToken)
            mmkv.putString("weak_qqmusic_open_id", openIdInfo.openId)
            mmkv.putString("weak_qqmusic_refresh_token", openIdInfo.refreshToken)
            mmkv.putString("weak_partner_token", openIdInfo.partnerToken)
        } else {
            mmkv.putString("weak_qqmusic_access_token", null)
            mmkv.putString("weak_qqmusic_login_token", null)
            mmkv.putString("weak_qqmusic_open_id", null)
            mmkv.putString("weak_qqmusic_refresh_token", null)
            mmkv.putString("weak_partner_token", null)
        }
    }

    /**
     * The only place the callback and activity are set, and the first delivered outcome clears
     * both, so this must precede each login. A null activity still gets a WeakReference, whose
     * get() then returns null.
     */
    fun setLoginContext(callback: ((Boolean, String?) -> Unit)?, activity: Activity?) {
        loginCallback = callback
        loginActivityRef = WeakReference(activity)
    }

    /**
     * Null or empty data also wipes the weak tokens, so checkNeedSaveLogin with isPartner false
     * drops them too.
     */
    fun saveEncryptData(encryptData: String?) {
        ConfigPreferences.getInstance().loginEncryptData = encryptData
        if (encryptData.isNullOrEmpty()) {
            saveWeakOpenIdInfo(null)
        }
    }

    /**
     * Only a stored pair of open id and access token is cached, tagged with authType; with none,
     * the cache is left as it was.
     */
    @Throws(NoImplFoundException::class)
    fun setWeakOpenIdInfo(authType: AuthType) {
        val info = readWeakOpenIdInfo()
        QLog.info(TAG, "setWeakOpenIdInfo, hasOpenIdInfo=${info != null}")
        if (info != null) {
            info.authType = authType
            Global.getLoginManager().setCachedOpenIdInfo(info)
        }
    }

    /**
     * Returns -1 without an IPC service; startQQMusicVerify treats only 0 as started.
     */
    fun verifyCallerIdentity(context: Context): Int {
        return loginApi?.startLogin(appId, context) ?: -1
    }

    /**
     * A listener already in the list, compared by equals, is not added twice.
     */
    fun addLoginListener(listener: (Boolean) -> Unit) {
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener)
        }
    }

    /**
     * A partner login re-encrypts the OpenIdInfo JSON with the app key and stores it as the login
     * data, with loginType PARTNER and the partner id (empty for null). Otherwise the stored data,
     * the weak tokens, loginType and partner id are all reset.
     */
    fun checkNeedSaveLogin(isPartner: Boolean, partnerId: String?, openIdInfo: OpenIdInfo) {
        if (isPartner) {
            val jsonString = GsonHelper.objectToString(openIdInfo)
            saveEncryptData(OpiAesCrypt.encryptString(Global.getAppKey(), jsonString))
            ConfigPreferences.getInstance().loginType = AuthType.PARTNER.id
            ConfigPreferences.getInstance().putString("KEY_LOGIN_PARTNER_ID", partnerId ?: "", true)
            MLog.d(TAG, "[checkNeedSaveLogin] PARTNER login saved")
        } else {
            saveEncryptData("")
            ConfigPreferences.getInstance().loginType = 0
            ConfigPreferences.getInstance().putString("KEY_LOGIN_PARTNER_ID", "", true)
        }
    }

    internal val appId get() = Global.getAppId()

}
