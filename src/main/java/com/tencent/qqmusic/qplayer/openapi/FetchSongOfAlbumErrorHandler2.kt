/*
 * Error handler that converts a thrown exception into an album-songs response with
 * createResponseFromException and delivers it to the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AlbumSongData
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchSongOfAlbumErrorHandler2(
    private val callback: (OpenApiResponse<AlbumSongData>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val switches4 = SwordSwitches.switches4
        // If this switch bit is set and the proxy reports isSupported, the callback is never
        // called.
        if (switches4 != null && ((switches4[1367].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 44543).isSupported
        ) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
