/*
 * Adapts a Throwable handler into a delete-folder callback: invoke turns the exception into an
 * error OpenApiResponse<Boolean> with NetworkClient and passes it on through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Reports a failed delete request to the callback as an error response.
 */
internal class DeleteFolderErrorCallback(
    private val callback: (OpenApiResponse<Boolean>) -> Unit,
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // Returns early, reporting nothing, when this switch bit is set and the proxy call says it
        // is supported.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[59].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 45274).isSupported
        ) return
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
