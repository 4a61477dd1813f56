/*
 * Handles the reply to a device-token request. A successful reply with data logs in through
 * LoginHelper using that encrypted data, and any other reply is reported to LoginHelper as a
 * failed LOGIN_TOKEN login. invoke forwards to onTokenResponse, so the object can be passed as a
 * callback.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic.LoginHelper

internal object DeviceTokenLoginCallback: (OpenApiResponse<String>) -> Unit {
    fun onTokenResponse(response: OpenApiResponse<String>) {
        val encryptedData = response.data
        val authType = AuthType.LOGIN_TOKEN
        // Both checks are needed, so a successful reply that carries no data still counts as a
        // failure.
        if (response.isSuccess && encryptedData != null) {
            QLog.info("LoginManagerImpl", "[deviceTokenLogin], get token success, encryptData=***")
            LoginHelper.loginWithEncryptData(authType, encryptedData)
            return
        }
        QLog.error("LoginManagerImpl", "[deviceTokenLogin], get token failed, response=${response}")
        LoginHelper.notifyLoginFailed(authType, LoginError.GetTokenFailed.apply {
            message = response.summary()
        })
    }

    override fun invoke(p1: OpenApiResponse<String>) {
        onTokenResponse(p1)
    }
}
