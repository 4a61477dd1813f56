/*
 * Used as a function on a poll response, it maps each response to an end report, a step report or
 * no report, all under the fixed trace id.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

internal class NoopPollQrCodeLoginCallbackCaller(
    val traceId: String
) : NoopCallbackCaller, (OpenApiResponse<String>) -> Unit {
    override fun loginEndCall(traceId: String, retCode: Int, errorMsg: String?) {
        super.loginEndCall(traceId, retCode, errorMsg)
    }

    override fun loginStepCall(traceId: String, stepName: String, retCode: Int, errorMsg: String?) {
        super.loginStepCall(traceId, stepName, retCode, errorMsg)
    }

    override fun invoke(response: OpenApiResponse<String>) {
        // A failure with ret 0 or -11 reports nothing, while any other failing ret, e.g. -1, ends
        // the login; a success with a nonzero ret also reports nothing.
        if (response.isSuccess.not() && response.ret !in listOf(0, -11)) {
            loginEndCall(traceId, response.ret, response.errorMsg)
        } else if (response.isSuccess && response.ret == 0) {
            loginStepCall(traceId, "pollQrCodeLoginResult", response.ret, response.errorMsg)
        }
    }
}
