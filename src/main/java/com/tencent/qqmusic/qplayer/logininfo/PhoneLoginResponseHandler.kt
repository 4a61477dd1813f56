/*
 * Turns a phone login response either into a login with encrypted data or into a call to the phone
 * login callback. A successful response with bindState 1 goes on through LoginHelper. Empty data,
 * an unbound account or a failed response are reported back through callback.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.PhoneLoginInfo
import com.tencent.qqmusic.qplayer.logininfo.miniprogram.qqmusic.LoginHelper

class PhoneLoginResponseHandler : (OpenApiResponse<PhoneLoginInfo>) -> Unit {

    /**
     * Must be assigned before the first response arrives, since reading an unset lateinit property
     * throws.
     */
    lateinit var callback: NoopPhoneLoginCallbackCaller

    override fun invoke(response: OpenApiResponse<PhoneLoginInfo>) {
        onPhoneLoginResponse(response)
    }


    private fun onPhoneLoginResponse(response: OpenApiResponse<PhoneLoginInfo>) {
        if (response.isSuccess) {
            val info = response.data
            if (info == null) {
                callback.onPhoneLogin(-1, "数据为空", null)
            } else {
                // A bound account gets no onPhoneLogin call here; its outcome comes from the
                // encrypted-data login instead.
                if (info.bindState == 1) {
                    LoginHelper.loginWithEncryptData(AuthType.PHONE, info.encryptData)
                } else {
                    // 未绑定，回调登录信息
                    callback.onPhoneLogin(1, "", info)
                }
            }
        } else {
            // The server's return code and error message are passed on unchanged.
            callback.onPhoneLogin(response.ret, response.errorMsg, null)
        }
    }
}
