/*
 * Turns a Throwable into an area-info error response for the callback. The callback must be
 * assigned before invoke, or the lateinit read throws.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AreaInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchNewAlbumsByAreaErrorHandler : (Throwable) -> Unit {
    lateinit var callback: (OpenApiResponse<List<AreaInfo>>) -> Unit
    override fun invoke(t: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(t))
    }
}
