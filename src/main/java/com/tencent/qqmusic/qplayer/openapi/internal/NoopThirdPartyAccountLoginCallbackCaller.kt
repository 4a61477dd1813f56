/*
 * Wraps an optional partner callback, reporting each response as the login end under the given
 * trace id before passing it on.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.openapisdk.core.login.IPartnerNetworkCallback
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

internal class NoopThirdPartyAccountLoginCallbackCaller(
    private val callback: IPartnerNetworkCallback?,
    val traceId: String
) : NoopCallbackCaller, IPartnerNetworkCallback {
    override fun onResponse(response: OpenApiResponse<String>?) {
        // A null response reports code -1 and no message, yet still reaches the callback.
        loginEndCall(traceId, response?.ret ?: -1, response?.errorMsg)
        callback?.onResponse(response)
    }

    override fun loginEndCall(traceId: String, retCode: Int, errorMsg: String?) {
        super.loginEndCall(traceId, retCode, errorMsg)
    }
}
