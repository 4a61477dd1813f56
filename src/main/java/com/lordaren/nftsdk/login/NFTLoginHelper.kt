/*
 * Keeps one login token in memory, persists it through NFTUserPreference and refreshes it on a
 * timer. updateTokenInfo stores a token, marks the user logged in, notifies BridgeEvent and
 * schedules an AlarmUtil alarm whose callback calls refreshLoginToken. A successful refresh calls
 * updateTokenInfo again, so the cycle continues while the user stays logged in. A failed refresh
 * either clears everything through clearTokenInfo or retries after three minutes. tokenInfo and
 * authCallback are volatile, and loggedIn and retryCount are atomic, so updates from network and
 * alarm callbacks are visible across threads.
 */
package com.lordaren.nftsdk.login

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.bridge.BridgeEvent
import com.lordaren.nftsdk.network.core.RequestListener
import com.lordaren.nftsdk.network.core.RequestManager
import com.lordaren.nftsdk.network.struct.login.LoginReq
import com.lordaren.nftsdk.network.struct.login.LoginRsp
import com.lordaren.nftsdk.service.LoginService
import com.lordaren.nftsdk.utils.AlarmUtil
import com.lordaren.nftsdk.utils.LogUtil
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object NFTLoginHelper {

    private const val TAG = "LoginHelper"

    /** token 保存 */
    @Volatile
    private var tokenInfo: NFTTokenInfo? = null

    /** auth login callback */
    @Volatile
    private var authCallback: LoginService.AuthLoginCallback? = null

    /** login 状态 */
    private val loggedIn = AtomicBoolean(false)

    /** 重试次数 */
    private val retryCount = AtomicInteger(0)

    /** alarm 回调 */
    private val callback = object : AlarmUtil.AlarmCallback {
        // Runs once per scheduled alarm. The next alarm is set only by the refresh's success or
        // retry path.
        override fun onAlarm() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[54].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 56435).isSupported
            ) {
                return
            }
            // 触发刷新机制
            refreshLoginToken()
        }
    }

    /** 重置 */
    fun clearTokenInfo() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[55].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 56446).isSupported
        ) {
            return
        }
        tokenInfo = null
        NFTUserPreference.clear()
        // Setting loggedIn to false is what makes a refresh still in flight drop its answer in
        // onSuccess.
        loggedIn.set(false)
        retryCount.set(0)
        BridgeEvent.notifyLoginState(false)
        cancelRefreshAlarm()
        LogUtil.info(TAG, "clear token info")
    }

    /** 登录成功更新Token */
    fun updateTokenInfo(info: NFTTokenInfo) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[55].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(info, this, 56443).isSupported
        ) {
            return
        }
        // Must be set before startRefresh, which checks tokenInfo.isValid() and otherwise logs an
        // error instead of scheduling.
        this.tokenInfo = info
        NFTUserPreference.saveLoginInfo(
            info.musicId,
            info.musicKey,
            info.refreshKey,
            info.loginType,
            info.tokenExpires
        )
        this.loggedIn.set(true)
        this.retryCount.set(0)
        BridgeEvent.notifyLoginState(true)
        val delayTime = computeRefreshDelay(info.tokenExpires)
        startRefresh(delayTime)
        LogUtil.info(TAG, "update token info")
    }

    /** 授权登录结果回调 */
    fun dispatchAuthResult(code: Int, message: String, data: JSONObject?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[56].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, message, data), this, 56454).isSupported
        ) {
            return
        }
        // The callback is taken and cleared in one step, so each stored callback receives at most
        // one result; when none is stored, nothing happens.
        takeAuthCallback()?.onResult(code, message, data)
    }

    /** 刷新闹钟取消 */
    private fun cancelRefreshAlarm() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[57].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 56459).isSupported
        ) {
            return
        }
        if (AlarmUtil.isScheduled(callback)) {
            AlarmUtil.cancelAlarm(callback)
        }
    }

    /**
     * Synchronized, so two concurrent callers cannot both read the same callback before it is
     * cleared.
     */
    @Synchronized
    private fun takeAuthCallback(): LoginService.AuthLoginCallback? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[57].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56462)
            if (result.isSupported) {
                return result.result as LoginService.AuthLoginCallback?
            }
        }
        val callback = authCallback
        authCallback = null
        return callback
    }

    /** 计算刷新延迟：提前半小时刷新，返回毫秒 */
    private fun computeRefreshDelay(tokenExpires: Long): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[57].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(tokenExpires, this, 56457)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // tokenExpires is treated as seconds, and 1800 s is subtracted before converting to
        // milliseconds. For example, 7200 gives (7200 - 1800) * 1000 = 5,400,000 ms. Values of
        // 1800 or below give zero or less, which startRefresh turns into an immediate refresh.
        val expiresInMs = (tokenExpires - 30 * 60) * 1000
        return expiresInMs
    }

    /** 刷新 token */
    private fun refreshLoginToken() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[57].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 56460).isSupported
        ) {
            return
        }
        // With tokenInfo null, the request carries empty strings and login type 0.
        val request = LoginReq().apply {
            setOpenId(tokenInfo?.musicId ?: "")
            setRefreshToken(tokenInfo?.refreshKey ?: "")
            setAccessToken(tokenInfo?.musicKey ?: "")
            setLoginType(tokenInfo?.loginType ?: 0)
        }
        RequestManager.sendRequest(
            "music.login.LoginServer",
            "Login", request, object : RequestListener<LoginRsp>() {
                override fun onError(errorCode: Int, errorMsg: String?, extra: String?) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[54].toInt() shr 6) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(errorCode, errorMsg, extra), this, 56439).isSupported
                    ) {
                        return
                    }
                    // For codes 1000 and 104401 the token is cleared and no retry is scheduled.
                    if (errorCode == 1000 || errorCode == 104401) {
                        // 清理本地token
                        clearTokenInfo()
                    } else {
                        // 添加重试次数
                        if (retryCount.incrementAndGet() < 10) {
                            // The failure is counted before the check, so failures 1 to 9 each
                            // schedule a retry 180,000 ms later. From the tenth failure on, no
                            // retry is scheduled until a success or a clear resets the count.
                            startRefresh(3 * 60 * 1000L)
                        }
                    }
                }

                override fun onSuccess(resp: LoginRsp) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[54].toInt() shr 3) and 1) > 0 &&
                        SwordProxy.proxyOneArg(resp, this, 56436).isSupported
                    ) {
                        return
                    }
                    val tokenInfo = NFTTokenInfo().apply {
                        musicId = resp.getOpenId() ?: ""
                        musicKey = resp.getAccessToken() ?: ""
                        refreshKey = resp.getRefreshToken() ?: ""
                        tokenExpires = resp.getExpiresAt()
                        loginType = resp.getLoginType()
                    }
                    // Skipped if clearTokenInfo ran while the request was in flight, so a late
                    // answer cannot log the user back in.
                    if (loggedIn.get()) {
                        updateTokenInfo(tokenInfo)
                    }
                }
            })
    }

    private fun startRefresh(delayMs: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[57].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(delayMs, this, 56458).isSupported
        ) {
            return
        }
        cancelRefreshAlarm()
        // With no token or an invalid one, nothing is scheduled, which also ends the retry loop in
        // onError.
        if (tokenInfo?.isValid() == true) {
            if (delayMs > 0) {
                AlarmUtil.scheduleAlarm(delayMs, callback)
            } else {
                // A delay of zero or less, as computeRefreshDelay gives for a token close to
                // expiry, sends the refresh request at once instead of setting an alarm.
                refreshLoginToken()
            }
        } else {
            LogUtil.error(TAG, "start refresh token failed, tokenInfo is invalid")
        }
    }
}
