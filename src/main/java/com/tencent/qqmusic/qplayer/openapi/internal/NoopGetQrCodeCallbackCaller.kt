/*
 * Function-typed callback that passes each QR-code response's code and message, with its trace id,
 * to the login hooks.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.LoginQRCode

class NoopGetQrCodeCallbackCaller(
    val traceId: String
) : NoopCallbackCaller, (OpenApiResponse<LoginQRCode>) -> Unit {
    override fun invoke(response: OpenApiResponse<LoginQRCode>) {
        // Failure goes to loginEndCall; success only records a getQrCode step.
        if (!response.isSuccess) {
            loginEndCall(traceId, response.ret, response.errorMsg)
        } else {
            loginStepCall(traceId, "getQrCode", response.ret, response.errorMsg)
        }
    }
}
