package com.tencent.qqmusic.openapisdk.business_common.login

import android.content.Context

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.core.login.ErrorType
import com.tencent.qqmusic.openapisdk.core.login.LoginApi
import com.tencent.qqmusic.openapisdk.model.VipInfo

/**
 * Combines the public [LoginApi] and the internal [LoginApiInner] by forwarding every call.
 */
class LoginModuleApi(private val api: LoginApi, private val apiInner: LoginApiInner) : LoginApi by api, LoginApiInner {

    /**
     * Members of LoginApi are delegated to api by the class header; the members below are
     * forwarded one by one to apiInner.
     */
    override fun getOpenIdInfo(): OpenIdInfo? {
        return apiInner.getOpenIdInfo()
    }

    /**
     * Any NoImplFoundException from apiInner propagates unchanged to the caller.
     */
    @Throws(NoImplFoundException::class)
    override fun autoLogin() {
        return apiInner.autoLogin()
    }

    @Throws(NoImplFoundException::class)
    override fun fetchUserInfo(block: (success: Boolean, errorMsg: String) -> Unit) {
        return apiInner.fetchUserInfo(block)
    }

    /** Fetches the user and VIP info again, for when the cached VIP data is missing. */
    @Throws(NoImplFoundException::class)
    fun refreshUserInfo() = fetchUserInfo { _, _ -> }

    override fun setCachedOpenIdInfo(openIdInfo: OpenIdInfo?) {
        return apiInner.setCachedOpenIdInfo(openIdInfo)
    }

    override fun updateOpenIdInfo(info: OpenIdInfo) {
        return apiInner.updateOpenIdInfo(info)
    }

    override fun addLoginListener(callback: (Boolean) -> Unit) {
        return apiInner.addLoginListener(callback)
    }

    override fun removeLoginListener(callback: (Boolean) -> Unit) {
        return apiInner.removeLoginListener(callback)
    }

    /**
     * The Int returned by apiInner is passed through as is, with no mapping.
     */
    override fun getLoginState(context: Context): Int {
        return apiInner.getLoginState(context)
    }

    override fun login(context: Context) {
        apiInner.login(context)
    }

    override fun onLoginResult(success: Boolean, errorMsg: String?, openIdInfo: OpenIdInfo) {
        apiInner.onLoginResult(success, errorMsg, openIdInfo)
    }

    /**
     * Kept only because LoginApiInner still declares it; the call still reaches apiInner.
     */
    @Deprecated("")
    override fun onError(errorType: ErrorType) {
        apiInner.onError(errorType)
    }

    override fun saveAuthInfo(type: AuthType, info: OpenIdInfo) {
        apiInner.saveAuthInfo(type, info)
    }

    override fun autoLoginToStrong() {
        apiInner.autoLoginToStrong()
    }

    override fun isLoggedIn(): Boolean {
        return apiInner.isLoggedIn()
    }

    override fun updateVipInfo(vipInfo: VipInfo, isNotifyChange: Boolean) {
        apiInner.updateVipInfo(vipInfo, isNotifyChange)
    }

    override fun getVipInfo(): VipInfo? {
        return apiInner.getVipInfo()
    }

    /** Stores the current vip info again after it was changed in place, without notifying listeners. */
    fun saveVipInfo() {
        getVipInfo()?.let { updateVipInfo(it, false) }
    }

    /**
     * Only apiInner is released here; api is not touched.
     */
    override fun release() {
        return apiInner.release()
    }

    // Names the app and the start-up tasks use for the calls above.

    /** Whether a user is logged in. */
    fun hasLogin(): Boolean = isLoggedIn()

    /** Same as [hasLogin]. */
    fun isLogin(): Boolean = isLoggedIn()

    /** Open id of the logged-in user, empty when nobody is logged in. */
    fun getOpenId(): String = getOpenIdInfo()?.openId ?: ""

    /** Start-up login from the saved login data. */
    @Throws(NoImplFoundException::class)
    fun weakLogin() = autoLogin()

    /** A strong login is needed when a user is logged in; it refreshes the access token. */
    fun needStrongLogin(): Boolean = hasOpenIdInfo()

    /** Refreshes the access token of the logged-in user. */
    fun strongLogin() = autoLoginToStrong()

    /** Calls [callback] with the login state whenever the user logs in or out. */
    fun addUserChangeListener(callback: (Boolean) -> Unit) = addLoginListener(callback)
}
