package com.tencent.qqmusiccar.login

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.logininfo.LoginManagerImpl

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
}
