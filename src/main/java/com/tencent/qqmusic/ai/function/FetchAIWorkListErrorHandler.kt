/*
 * Turns a Throwable into an error response through NetworkClient and delivers it to the wrapped
 * callback. When a switch bit is set and the proxy reports support, it returns early, and the
 * callback is not called from here.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.GetWorkListResult
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

private class FetchAIWorkListErrorHandler(private val callback: (OpenApiResponse<GetWorkListResult>) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1228].toInt() shr 2 and 1) > 0) {
            val swordProxyResult1 = SwordProxy.proxyOneArg(e, this, 43427)
            if (swordProxyResult1.isSupported) {
                return
            }
        }
        // Both the response conversion and the delivery are handled by NetworkClient; this class
        // only supplies the callback.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
