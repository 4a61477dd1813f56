/*
 * Wraps an album-detail callback as a (Throwable) -> Unit handler that turns any thrown error into
 * a response through NetworkClient and passes it to the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchAlbumDetailErrorHandler(val callback: (OpenApiResponse<Album>) -> Unit) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
