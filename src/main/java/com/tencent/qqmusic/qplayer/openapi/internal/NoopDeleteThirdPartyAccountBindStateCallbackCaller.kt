/*
 * Network callback that, on each response, passes a deleteThirdPartyAccountBindState step with the
 * response code and message under traceId to loginStepCall.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.openapisdk.core.login.IPartnerNetworkCallback
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

class NoopDeleteThirdPartyAccountBindStateCallbackCaller : IPartnerNetworkCallback,
    NoopCallbackCaller {
    var traceId: String = ""

    private var callback: IPartnerNetworkCallback? = null

    override fun onResponse(response: OpenApiResponse<String>?) {
        // A null response is recorded with code -1 and a null message.
        loginStepCall(traceId, "deleteThirdPartyAccountBindState", response?.ret ?: -1, response?.errorMsg)
        callback?.onResponse(response)
    }
}
