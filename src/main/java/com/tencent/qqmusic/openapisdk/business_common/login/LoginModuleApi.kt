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
    override fun refreshLogin() {
        return apiInner.refreshLogin()
    }

    @Throws(NoImplFoundException::class)
    override fun requestAuth(block: (success: Boolean, errorMsg: String?) -> Unit) {
        return apiInner.requestAuth(block)
    }

    override fun restoreOpenIdInfo(openIdInfo: OpenIdInfo?) {
        return apiInner.restoreOpenIdInfo(openIdInfo)
    }

    override fun setOpenIdInfo(info: OpenIdInfo) {
        return apiInner.setOpenIdInfo(info)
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

    override fun logout3() {
        apiInner.logout3()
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

    /**
     * Only apiInner is released here; api is not touched.
     */
    override fun release() {
        return apiInner.release()
    }
}
