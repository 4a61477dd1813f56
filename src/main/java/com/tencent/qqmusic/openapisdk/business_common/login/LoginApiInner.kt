/*
 * Declares the internal login contract, limited to library use by @RestrictTo: cached open id
 * info, automatic and strong login, login-state listeners, VIP info and release. Only autoLogin
 * and fetchUserInfo declare NoImplFoundException.
 */
package com.tencent.qqmusic.openapisdk.business_common.login

import android.content.Context

import androidx.annotation.RestrictTo

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.core.login.ErrorType
import com.tencent.qqmusic.openapisdk.model.VipInfo

@RestrictTo
interface LoginApiInner {

    fun getOpenIdInfo(): OpenIdInfo?

    @Throws(NoImplFoundException::class)
    fun autoLogin()

    @Throws(NoImplFoundException::class)
    fun fetchUserInfo(block: (success: Boolean, errorMsg: String) -> Unit)

    /**
     * Takes a nullable value, unlike updateOpenIdInfo, so null can be passed here.
     */
    fun setCachedOpenIdInfo(openIdInfo: OpenIdInfo?)

    fun updateOpenIdInfo(info: OpenIdInfo)

    fun addLoginListener(callback: (Boolean) -> Unit)

    fun removeLoginListener(callback: (Boolean) -> Unit)

    fun getLoginState(context: Context): Int

    fun login(context: Context)

    /**
     * The OpenIdInfo argument is non-null even when success is false; only errorMsg may be null.
     */
    fun onLoginResult(success: Boolean, errorMsg: String?, openIdInfo: OpenIdInfo)

    @Deprecated("")
    fun onError(errorType: ErrorType)

    fun saveAuthInfo(type: AuthType, info: OpenIdInfo)

    fun autoLoginToStrong()

    fun isLoggedIn(): Boolean

    fun updateVipInfo(vipInfo: VipInfo, isNotifyChange: Boolean)

    fun getVipInfo(): VipInfo?

    fun release()
}
