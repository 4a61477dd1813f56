/*
 * Turns a thrown exception into an OpenApiResponse<Boolean> built by
 * NetworkClient.createResponseFromException and delivers it to the wrapped callback through
 * onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class CanTryPlayGalaxyQualityCallback(private val callback: (OpenApiResponse<Boolean>) -> Unit) :
    Function1<Throwable, Unit> {
    override operator fun invoke(exception: Throwable) {
        // Hotfix hook: a patched implementation may take over this call.
        val swordValue = SwordSwitches.switches6
        // The hook runs only when bit 4 of byte 214 is set.
        if (swordValue != null && swordValue[214].toInt() shr 4 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(exception, this@CanTryPlayGalaxyQualityCallback, 57717)
            if (proxyResult.isSupported) return
        }
        // The exception is the only input to the response; no Boolean result is computed here.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<Boolean>(exception))
    }
}
