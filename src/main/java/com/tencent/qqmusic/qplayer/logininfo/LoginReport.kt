/*
 * Builds a login-session report event under the "login" and "event_miniplayerlogin" names. The
 * init block fills BaseReport's values map once from the constructor arguments. The companion
 * factories fix the error kind for normal, failed and cancelled logins.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.qplayer.baselib.extensions.booleanToBitString

/**
 * 登录会话上报
 */
class LoginReport(
    private val type: AuthType,
    private val err: LoginError,
    private val autoLogin: Boolean = false, //是否为自动登录
    private val errorDetail: String? = null,
    private val dataType: Boolean = false,
) : BaseReport("login", "event_miniplayerlogin") {

    init {
        values.apply {
            put("login_source", type.loginSource())
            put("result", err.isSuccess().booleanToBitString())
            // Any detail is appended after a colon, so an error code of 5 with detail "timeout" is
            // sent as "5:timeout", and without detail as just "5".
            put("error_code", if (errorDetail != null) "${err.errorCode()}:$errorDetail" else "${err.errorCode()}")
            // data_type uses 1 for true and 2 for false, not 0 as auto_login below does.
            put("data_type", if (dataType) "1" else "2")
            put("auto_login", if (autoLogin)"1" else "0")
        }
    }

    /**
     * None of these factories passes errorDetail or dataType, so their reports always carry the
     * bare error code and data_type "2".
     */
    companion object {
        /**
         * LoginError.Normal 的上报
         */
        fun forNormal(type: AuthType, autoLogin: Boolean) = LoginReport(
            type = type,
            err = LoginError.Normal,
            autoLogin = autoLogin
        )

        /**
         * 登录错误的上报
         */
        fun forError(type: AuthType, err: LoginError, autoLogin: Boolean) =
            LoginReport(
                type = type,
                err = err,
                autoLogin = autoLogin
            )

        /**
         * 登录取消的上报
         */
        fun forCancel(type: AuthType) = LoginReport(
            type = type,
            err = LoginError.Cancel
        )
    }

}
