/*
 * Converts a Throwable into a failed OpenApiResponse of an album list and delivers it through
 * NetworkClient.onReturn; as a (Throwable) -> Unit, an instance can be passed wherever such a
 * function is expected.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchCollectedAlbumErrorHandler(
    private val onResult: (OpenApiResponse<List<Album>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val switches4 = SwordSwitches.switches4
        // If bit 5 of switches4[1352] is set and the proxy reports support, conversion is skipped
        // and onResult is not called.
        if (switches4 != null && (switches4[1352].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(throwable, this, 44422).isSupported
        ) {
            return
        }
        val wrappedResp = NetworkClient.createResponseFromException<List<Album>>(throwable)
        NetworkClient.onReturn(onResult, wrappedResp)
    }
}
