/*
 * Adapts a Throwable handler into an AI song list callback. invoke builds an error
 * OpenApiResponse<List<Folder>> from the exception through NetworkClient and returns it with
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Reports a failed AI song list request to the callback as an error response.
 */
internal class FetchAllTypeAiSongListErrorCallback(
    private val callback: (OpenApiResponse<List<Folder>>) -> Unit,
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // Returns early, without calling the callback, when this switch bit is set and the proxy
        // call reports it is supported.
        if (switches5 != null && (switches5[65].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 45322).isSupported
        ) return
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
