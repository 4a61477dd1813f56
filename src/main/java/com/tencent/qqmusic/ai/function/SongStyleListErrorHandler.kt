/*
 * Converts any Throwable into an OpenApiResponse<GetSongStyleResp> via
 * NetworkClient.createResponseFromException and delivers it through NetworkClient.onReturn to the
 * callback.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.GetSongStyleResp
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class SongStyleListErrorHandler(
    private val callback: (OpenApiResponse<GetSongStyleResp>) -> Unit
) :
    (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(exception))
    }
}
