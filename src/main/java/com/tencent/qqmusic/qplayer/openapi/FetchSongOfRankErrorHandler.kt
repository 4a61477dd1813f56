/*
 * Turns a failed rank fetch into an error reply for the caller. The exception is converted by
 * NetworkClient.createResponseFromException and delivered through NetworkClient.onReturn, unless
 * the proxy check intercepts first.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchSongOfRankErrorHandler(
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        val switches5 = SwordSwitches.switches5
        // When bit 6 of switch entry 1138 is set and the proxy reports support, the handler
        // returns at once and never calls the callback.
        if (switches5 != null && (switches5[1138].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(it, this, 53911).isSupported) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    }
}
