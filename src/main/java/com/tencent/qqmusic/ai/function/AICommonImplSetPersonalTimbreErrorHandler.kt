/*
 * Wraps a timbre callback as a Throwable handler that sends the error to the callback as a
 * response built from the exception.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class AICommonImplSetPersonalTimbreErrorHandler(
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val switch = SwordSwitches.switches4
        // When bit 6 of element 1330 is set and the proxy reports the call supported, the callback
        // is never invoked.
        if (switch != null && switch[1330].toInt() shr 6 and 1 > 0 && SwordProxy.proxyOneArg(error, this, 44247).isSupported) {
            return
        }
        NetworkClient.onReturn(
            callback,
            NetworkClient.createResponseFromException(error)
        )
    }
}
