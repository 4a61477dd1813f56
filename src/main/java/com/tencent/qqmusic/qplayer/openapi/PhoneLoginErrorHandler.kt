/*
 * Turns any failure thrown during a phone login into an error result for the caller's callback.
 * invoke builds that result from the exception through NetworkClient and hands it to
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.PhoneLoginInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class PhoneLoginErrorHandler(
    private val callback: (OpenApiResponse<PhoneLoginInfo?>) -> Unit
)  : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // When switches5 exists, bit 4 of entry 747 is set and the proxy reports the call as
        // supported, the method returns at once and the callback is not invoked.
        if (switches5 != null && (switches5[747].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 50781).isSupported
        ) {
            return
        }
        val resp = NetworkClient.createResponseFromException<PhoneLoginInfo?>(e)
        NetworkClient.onReturn(callback, resp)
    }

}
