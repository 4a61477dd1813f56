package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.OpiGetUserProfileRsp
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Wraps a profile callback and reports a Throwable to it as an error response, unless a
 * switch-enabled proxy takes over, in which case it returns without calling back.
 */
private class FetchUserInfoErrorHandler(private val callback: (OpenApiResponse<OpiGetUserProfileRsp>) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1239].toInt() shr 2 and 1) > 0) {
            val swordProxyResult1 = SwordProxy.proxyOneArg(e, this, 43515)
            if (swordProxyResult1.isSupported) {
                return
            }
        }
        // The exception becomes a response through NetworkClient and is sent on through the same
        // onReturn path as the normal result.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
