/*
 * Reports each partner response as the updateThirdPartyAccount login step under the traceId field,
 * then forwards it to the callback field if that is non-null.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.openapisdk.core.login.IPartnerNetworkCallback
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

internal class NoopUpdateThirdPartyAccountCallbackCaller : NoopCallbackCaller, IPartnerNetworkCallback {
    val traceId: String = ""
    private var callback: IPartnerNetworkCallback? = null

    override fun onResponse(response: OpenApiResponse<String>?) {
        // A null response is reported with code -1 and a null message.
        loginStepCall(traceId, "updateThirdPartyAccount", response?.ret ?: -1, response?.errorMsg)
        callback?.onResponse(response)
    }

    override fun loginStepCall(traceId: String, stepName: String, retCode: Int, errorMsg: String?) {
        super.loginStepCall(traceId, stepName, retCode, errorMsg)
    }
}
