/*
 * Handles an open-ID login result by updating the open-ID info held by the manager. It then logs
 * the result with the token masked and forwards it to callback.onLoginEnd.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog

internal class OpenIdLoginCallback : (Boolean, String?) -> Unit {
    /**
     * manager, openId and callback are read on every result and openIdInfo only on success, so
     * they must be set before invoke; otherwise the lateinit read throws.
     */
    lateinit var manager: LoginManagerImpl

    lateinit var openIdInfo: OpenIdInfo

    lateinit var openId: String

    lateinit var accessToken: String

    lateinit var callback: NoopLoginCallbackCaller

    fun onLoginResult(ret: Boolean, msg: String?) {
        // 登录成功才覆盖旧的 openid，失败则置空
        if (ret) {
            manager.setOpenIdInfo(openIdInfo)
        } else {
            manager.openIdInfo = null
        }

        QLog.debug("LoginManagerImpl", "openIdLogin(), openId: $openId, accessToken: ***, ret: $ret, msg: $msg")
        callback.onLoginEnd(ret, msg)
    }

    override fun invoke(p1: Boolean, p2: String?) {
        onLoginResult(p1, p2)
    }

}
