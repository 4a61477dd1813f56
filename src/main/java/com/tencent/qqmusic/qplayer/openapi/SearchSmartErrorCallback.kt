/*
 * Turns a thrown error into an error response for a callback that expects a list of strings. It is
 * invoked with the Throwable and passes the converted response to the stored callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class SearchSmartErrorCallback(
    private val callback: (response: OpenApiResponse<List<String>>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // Returns without calling back only when the switch array exists, the tested bit is set
        // and the proxy reports the call as supported.
        if (switches5 != null && (switches5[1368].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(e, this, 55750).isSupported) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
