/*
 * Logs in again from previously saved encrypted data as an auto login. A non-null user sets the
 * manager's loginStatus to 1. A null result clears the saved data and pushes LoginEvent(1008).
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LoginEvent
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic.LoginHelper

private fun musicAccountAutoLogin(type: AuthType, savedEncryptData: String, manager: LoginManagerImpl) {
    val loginHelper = LoginHelper
    val user = loginHelper.loginWithEncryptData(type, savedEncryptData, isAutoLogin = true)
    if (user != null) {
        manager.loginStatus = 1
    } else {
        QLog.info("LoginManagerImpl", "[musicAccountAutoLogin] failed")
        // Clearing the saved data keeps a later auto login from reusing data that just failed.
        loginHelper.saveEncryptData("")
        GlobalEventHandler.pushEvent(LoginEvent(1008))
    }
}
