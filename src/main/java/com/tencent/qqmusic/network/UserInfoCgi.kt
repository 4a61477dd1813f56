/*
 * Builds and sends login-related requests to the music backend: a single QR-code login call, and a
 * combined login-info request whose three module results are parsed into a LocalUser.
 * requestLoginInfo stores the listener and resets the retry budget in this object's shared fields,
 * builds the args and hands them to sendRequest. The callback in sendRequest looks up each module
 * item, updates the user, and reports success or failure per tag, "login" or "viplogin". It
 * resends the same args when the error code is 1000003.
 */
package com.tencent.qqmusic.network

import com.tencent.qqmusic.LoginModule
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.login.business.ExtraLoginListener
import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.common.sp.LoginPreference
import com.tencent.qqmusic.login.other.LoginUtil
import com.tencent.qqmusic.login.user.LocalUser
import com.tencent.qqmusic.network.data.CommonLoginInfo
import com.tencent.qqmusic.network.data.UserInfoBean
import com.tencent.qqmusic.network.data.VipLoginInfo
import com.tencent.qqmusic.network.request.JsonRequest
import com.tencent.qqmusic.network.request.ModuleRequestArgs
import com.tencent.qqmusic.network.request.ModuleRequestHelper
import com.tencent.qqmusic.network.request.RequestArgs
import com.tencent.qqmusic.network.request.common.ModuleRequestItem
import com.tencent.qqmusic.network.response.GsonHelper
import com.tencent.qqmusic.network.response.ModuleItemResp
import com.tencent.qqmusic.network.response.ModuleResp
import com.tencent.qqmusic.network.response.ModuleRespListener

object UserInfoCgi {
    /**
     * This counter is shared by every request made through this object. requestLoginInfo resets it
     * to 3, each resend check decrements it, and any module response sets it to 0, so overlapping
     * requests use one common budget.
     */
    private var retryCount = 3

    /**
     * The listener is replaced on every requestLoginInfo call, even with null. Callbacks read this
     * field when they run, so a request still in flight reports to whichever listener is current
     * at that moment.
     */
    private var loginListener: ExtraLoginListener? = null

    /**
     * Sends one LoginServer Login item with the QR-code fields and returns what
     * requestArgs.request returns. The caller's listener gets the result directly, with no retry
     * and no change to the shared fields.
     */
    fun loginByQrCode(
        tmeLoginType: Int,
        musicId: String,
        qrCodeId: String,
        token: String,
        loginMode: Int,
        onResultListener: ModuleRespListener
    ): Int {
        val moduleRequestArgs = ModuleRequestArgs.create()
        var moduleRequestItem = ModuleRequestItem.create()
        moduleRequestItem = moduleRequestItem.setModule("music.login.LoginServer").setMethod("Login")
        val jsonRequest = JsonRequest()
        jsonRequest.putInt("tmeLoginType", tmeLoginType)
        jsonRequest.putString("str_musicid", musicId)
        jsonRequest.putString("qrCodeID", qrCodeId)
        jsonRequest.putString("token", token)
        jsonRequest.putInt("loginMode", loginMode)
        moduleRequestItem = moduleRequestItem.setParam(jsonRequest)
        moduleRequestArgs.addItem(moduleRequestItem)
        val requestArgs = moduleRequestArgs.toRequestArgs()
        // Host type 1 sends the request to a fixed test URL instead of the default; sendRequest
        // repeats the same check.
        if (LoginConfig.mHostType == 1) {
            requestArgs.unifiedUrl = "https://test.music-api.example/cgi-bin/musicu.fcg"
        }
        return requestArgs.request(onResultListener)
    }

    /**
     * Packs the vip_login_base, CallBasicInfo and GetLoginUserInfo items into one request.
     * sendRequest later finds each result by module and method joined with
     * ModuleRequestHelper.joinModuleMethod. requestLoginInfo never passes scene, so
     * backgroundState is always 0 here.
     */
    private fun buildLoginArgs(user: LocalUser, scene: Int = 0): RequestArgs {
        val moduleRequestArgs = ModuleRequestArgs.create()
        var moduleRequestItem = ModuleRequestItem.create()
        val vipParam = JsonRequest()
        // The VIP item is sent with an empty parameter object; it depends only on the shared
        // params added below.
        moduleRequestItem = moduleRequestItem.setModule("VipLogin.VipLoginInter").setMethod("vip_login_base")
            .setParam(vipParam)
        moduleRequestArgs.addItem(moduleRequestItem)
        moduleRequestItem = ModuleRequestItem.create().setModule("music.login.Basicinfo").setMethod("CallBasicInfo")
            .setParam(buildBasicInfoRequest(scene))
        moduleRequestArgs.addItem(moduleRequestItem)
        moduleRequestItem = ModuleRequestItem.create().setModule("music.UserInfo.userInfoServer").setMethod("GetLoginUserInfo")
            .setParam(JsonRequest())
        moduleRequestArgs.addItem(moduleRequestItem)
        // For IoT VIP users a second, identical GetLoginUserInfo item is added. Either way,
        // sendRequest reads a single entry under that joined key.
        if (LoginPreference.getInstance(UtilContext.getApp()).isIoTVip()) {
            moduleRequestItem =
                ModuleRequestItem.create().setModule("music.UserInfo.userInfoServer").setMethod("GetLoginUserInfo")
                    .setParam(JsonRequest())
            moduleRequestArgs.addItem(moduleRequestItem)
        }
        val requestArgs = moduleRequestArgs.toRequestArgs()
        // The QQ and WX credential params are added on every call, whichever way the user logged
        // in.
        requestArgs.addParam("qq", user.uin)
        requestArgs.addParam("authst", user.authToken)
        requestArgs.addParam("wxrefresh_token", user.getRefreshToken())
        requestArgs.addParam("wxopenid", user.wxOpenId)
        requestArgs.addParam("gray", if (LoginConfig.isGray) "1" else "0")
        requestArgs.addParam("psrf_qqaccess_token", user.qqAccessToken)
        requestArgs.addParam("psrf_qqopenid", user.qqOpenId)
        // The mesh_devops param is sent only when LoginConfig is not in its normal mode.
        if (!LoginConfig.isNormal()) {
            requestArgs.addParam("mesh_devops", LoginConfig.devops)
        }
        // An expiry of 0 is left out. Any other value is sent as its decimal string.
        if (user.qqAccessTokenExpiredAt != 0L) {
            requestArgs.addParam(
                "psrf_access_token_expiresAt",
                user.qqAccessTokenExpiredAt.toString()
            )
        }
        return requestArgs.setPriority(3)
    }

    /**
     * Reads screen size and battery level from the app context each time it is called, so the
     * values are current when the request is built. The scene value becomes backgroundState.
     */
    private fun buildBasicInfoRequest(scene: Int): JsonRequest {
        val basicInfoRequest = JsonRequest()
        val screenSize: String = LoginUtil.getScreenSize(LoginModule.getAppContext())
        basicInfoRequest.putString("screenSize", screenSize)
        val batteryLevel: Int = LoginUtil.getBatteryLevel(LoginModule.getAppContext())
        basicInfoRequest.putInt("electricQuantity", batteryLevel)
        basicInfoRequest.putInt("backgroundState", scene)
        return basicInfoRequest
    }

    /**
     * Stores the listener and sets the budget back to 3 before building new args, so each call
     * starts a new retry chain. The return value comes from the first send only; results of later
     * resends are discarded.
     */
    fun requestLoginInfo(user: LocalUser, listener: ExtraLoginListener? = null, allowRetry: Boolean = true): Int {
        loginListener = listener
        retryCount = 3
        return sendRequest(buildLoginArgs(user), user, allowRetry)
    }

    /**
     * Sends the request and retries it in place with the same args. When allowRetry is false,
     * the request is not resent and failure callbacks are not sent.
     */
    private fun sendRequest(args: RequestArgs, user: LocalUser, allowRetry: Boolean): Int {
        // A resend passes the same args object back through here, so the test URL is simply
        // assigned again.
        if (LoginConfig.mHostType == 1) {
            args.unifiedUrl = "https://test.music-api.example/cgi-bin/musicu.fcg"
        }
        return args.request(object : ModuleRespListener() {
            override fun onModuleResp(moduleResp: ModuleResp?) {
                // Any module response, including a null one, uses up the shared retry budget.
                retryCount = 0
                // The let block's value is its last expression. It is Unit on the path where the
                // VIP item is missing, and the result of loginListener?.onSuccess when the VIP
                // item is present, which is null if no listener is stored. It is also null when
                // moduleResp itself is null.
                val unit: Unit? = moduleResp?.let {
                    val commonLogin: ModuleItemResp? =
                        it.items[ModuleRequestHelper.joinModuleMethod("music.login.Basicinfo", "CallBasicInfo")]
                    val commonLoginInfo: CommonLoginInfo? =
                        GsonHelper.safeFromElement(commonLogin?.jsonData, CommonLoginInfo::class.java)

                    // A missing basic-info item returns from onModuleResp, which skips the block
                    // below. The user and VIP items are never read, and only -1 is reported, for
                    // "login" alone.
                    if (commonLoginInfo == null) {
                        RLog.e("UserInfoCgi", "commonLoginInfo is null")
                        loginListener?.onFailed(-1, "null", "login")
                        return
                    }
                    // Base info is stored before the other two items are examined, so it is kept
                    // even if they fail to parse.
                    user.setBaseLoginInfo(commonLoginInfo)
                    val loginUserInfo: ModuleItemResp? =
                        it.items[
                            ModuleRequestHelper.joinModuleMethod(
                                "music.UserInfo.userInfoServer",
                                "GetLoginUserInfo"
                            )
                        ]
                    val userInfo: UserInfoBean? =
                        GsonHelper.safeFromElement(loginUserInfo?.jsonData, UserInfoBean::class.java)

                    // A missing user-info item is only logged. No onFailed is sent for "login",
                    // and handling goes on to the VIP item.
                    if (userInfo != null) {
                        user.setUserInfo(userInfo)
                        loginListener?.onSuccess("login")
                    } else {
                        RLog.e("UserInfoCgi", "loginUserInfo is null")
                    }

                    val vipLogin: ModuleItemResp? =
                        it.items[
                            ModuleRequestHelper.joinModuleMethod(
                                "VipLogin.VipLoginInter",
                                "vip_login_base"
                            )
                        ]
                    val vipLoginInfo: VipLoginInfo? =
                        GsonHelper.safeFromElement(vipLogin?.jsonData, VipLoginInfo::class.java)

                    if (vipLoginInfo != null) {
                        user.setVipInfo(vipLoginInfo)
                        loginListener?.onSuccess("viplogin")
                    } else {
                        RLog.e("UserInfoCgi", "vipLoginInfo is null")
                        // This explicit Unit keeps the block value non-null on this path, so the
                        // failure block below is not entered and "viplogin" gets neither callback.
                        Unit
                    }
                }

                // Retry or report failure when there was no response or no listener took the VIP result
                if (unit == null) {
                    // When allowRetry is false, && skips the decrement and nothing is reported.
                    // Otherwise both tags receive -2.
                    if (allowRetry && retryCount-- > 0) {
                        sendRequest(args, user, allowRetry)
                    } else if (allowRetry) {
                        loginListener?.onFailed(-2, "null", "login")
                        loginListener?.onFailed(-2, "null", "viplogin")
                    }
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
                RLog.e(
                    "UserInfoCgi",
                    "request onError errorCode = " + errorCode + ", errorMessage = " + errorMsg + ", mRetryCount = " + retryCount
                )
                // Only error code 1000003 leads to a resend. retryCount-- compares the old value
                // and then decrements it: starting from 3, the checks see 3, 2 and 1 and resend
                // each time, then see 0 and fail. That makes one request plus three resends before
                // both onFailed calls fire. Any other code goes straight to the failure reports.
                if (1000003 == errorCode && allowRetry && retryCount-- > 0) {
                    sendRequest(args, user, allowRetry)
                } else if (allowRetry) {
                    loginListener?.onFailed(errorCode, errorMsg ?: "", "login")
                    loginListener?.onFailed(errorCode, errorMsg ?: "", "viplogin")
                }
            }
        })
    }

    /**
     * Reuses the listener left by the previous requestLoginInfo call, which may be null, while
     * still resetting the retry budget to 3.
     */
    fun requestLoginInfoWithStoredListener(user: LocalUser, allowRetry: Boolean): Int {
        return requestLoginInfo(user, loginListener, allowRetry)
    }
}
