/*
 * Turns a thrown error into an error response for a callback that expects a list of search hint
 * items. It mirrors the string-list error callback, but checks a different switch bit and passes a
 * different proxy id.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class SearchSmartWithLightErrorCallback(
    private val callback: (response: OpenApiResponse<List<SearchHintItem>>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // Skips the callback only if the switch array is present, its tested bit is set and the
        // proxy says the call is supported.
        if (switches5 != null && (switches5[1379].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(e, this, 55839).isSupported) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
