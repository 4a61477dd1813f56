/*
 * Passes the send-verification-code response to the callback as its return code and error message,
 * with null as the third argument; the Boolean data is not passed on.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

class SendPhoneVerificationCodeHandler : (OpenApiResponse<Boolean>) -> Unit {

    lateinit var callback: NoopSendPhoneVerifyCodeCallbackCaller

    override fun invoke(response: OpenApiResponse<Boolean>) {
        onVerifyCodeResponse(response)
    }

    private fun onVerifyCodeResponse(response: OpenApiResponse<Boolean>) {
        callback.onSendPhoneVerifyCode(response.ret, response.errorMsg, null)
    }
}
