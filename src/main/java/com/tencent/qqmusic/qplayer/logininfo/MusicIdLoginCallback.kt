/*
 * Handles a music-ID login result: success sets the manager's loginStatus to 2, then every result
 * is logged with the token masked and forwarded to callback. openId and callback, plus manager on
 * success, must be set before invoke.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.qplayer.baselib.util.QLog

internal class MusicIdLoginCallback: (Boolean, String?) -> Unit {
    lateinit var manager: LoginManagerImpl

    lateinit var openId: String

    lateinit var accessToken: String

    lateinit var callback: NoopLoginCallbackCaller

    fun onLoginResult(ret: Boolean, msg: String?) {
        if (ret) {
            manager.loginStatus = 2
        }

        QLog.debug("LoginManagerImpl", "openIdLogin(), openId: $openId, accessToken: ***, ret: $ret, msg: $msg")
        callback.onLoginEnd(ret, msg)
    }

    override fun invoke(p1: Boolean, p2: String?) {
        onLoginResult(p1, p2)
    }

}
