/*
 * Turns any failure thrown while polling a QR-code bind result into an error result. invoke builds
 * that result from the exception and passes it to the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class PollQrCodeBindResultErrorHandler(
    private val callback: (OpenApiResponse<String?>) -> Unit
)  : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // When switches5 exists, bit 4 of entry 759 is set and the proxy reports the call as
        // supported, the method returns early and the callback never runs.
        if (switches5 != null && (switches5[759].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 50877).isSupported
        ) {
            return
        }
        val resp = NetworkClient.createResponseFromException<String?>(e)
        NetworkClient.onReturn(callback, resp)
    }

}
