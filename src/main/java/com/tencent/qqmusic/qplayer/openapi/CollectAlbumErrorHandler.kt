/*
 * Turns any Throwable from a collect-album call into a response through NetworkClient and hands it
 * to the stored callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class CollectAlbumErrorHandler(private val callback: (OpenApiResponse<Boolean>) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
