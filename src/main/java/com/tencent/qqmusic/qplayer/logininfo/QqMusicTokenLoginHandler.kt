/*
 * Handles the response to a token request for AuthType.LOGIN_TOKEN. A successful response with
 * data goes on to log in through LoginHelper, using the token as the encrypted data. Any other
 * response is logged and reported as a GetTokenFailed login failure.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic.LoginHelper

/**
 * QQ音乐token登录的回调处理对象
 */
object QqMusicTokenLoginHandler : (OpenApiResponse<String>) -> Unit {
    override fun invoke(response: OpenApiResponse<String>) {
        onTokenResponse(response)
    }

    private fun onTokenResponse(response: OpenApiResponse<String>) {
        val data = response.data
        val authType = AuthType.LOGIN_TOKEN
        // A response marked successful but without data still counts as a failure.
        if (response.isSuccess && data != null) {
            QLog.info("LoginManagerImpl", "[qqMusicTokenLogin], get token success")
            LoginHelper.loginWithEncryptData(authType, data)
        } else {
            QLog.error("LoginManagerImpl", "[qqMusicTokenLogin], get token failed, response=$response")
            LoginHelper.notifyLoginFailed(
                authType,
                LoginError.GetTokenFailed.apply {
                    // The response summary becomes the error message carried with the failure.
                    setErrorMsg(response.summary())
                }
            )
        }
    }
}
