/*
 * Receives a bind result and, when bound, opens the login page through LoginHelper's IPC service
 * on LoginHelper's stored activity, stamping verifyStartTime so LoginHelper can time a later
 * verify retry; every other case ends the attempt through notifyLoginFailed.
 */
package com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic

import android.os.Bundle
import android.os.SystemClock
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.logininfo.LoginError

/**
 * QQ音乐绑定结果回调
 */

object QQMusicLoginBindCallback : (Boolean) -> Unit {

    override fun invoke(hasBind: Boolean) {
        QLog.info(LoginHelper.TAG, "startQQMusicLogin hasBind=$hasBind")
        if (hasBind) {
            // 申请登录授权
            val loginActivity = LoginHelper.loginActivity?.get()
            if (loginActivity != null) {
                val bundle = LoginHelper.loginApi?.queryLoginInfo(loginActivity, LoginHelper.appId) ?: Bundle()
                val code = bundle.getInt("code")
                if (code == 0) {
                    LoginHelper.verifyStartTime = SystemClock.uptimeMillis()
                } else {
                    QLog.error(LoginHelper.TAG, "start login page failed, code=$code, msg=${bundle.getString("error")}")
                    LoginHelper.notifyLoginFailed(AuthType.QQMusic, LoginError.QQMusicSDKInternal)
                }
            } else {
                // The weak activity can be collected between setLoginContext and the bind result,
                // so this case ends the attempt as QQMusicLoginPageClosed.
                LoginHelper.notifyLoginFailed(AuthType.QQMusic, LoginError.QQMusicLoginPageClosed)
            }
        } else {
            QLog.error(LoginHelper.TAG, "startQQMusicLogin bind failed")
            LoginHelper.notifyLoginFailed(AuthType.QQMusic, LoginError.QQMusicBindFailed)
        }
    }
}
