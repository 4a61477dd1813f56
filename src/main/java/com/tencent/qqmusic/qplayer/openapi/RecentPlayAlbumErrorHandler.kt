/*
 * Converts a caught Throwable into an album-list response and hands it to the callback given at
 * construction.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class RecentPlayAlbumErrorHandler(
    private val callback: (OpenApiResponse<List<Album>>) -> Unit,
) :
    (Throwable) -> Unit {
    /**
     * Builds the response from the exception, then passes it to the callback through
     * NetworkClient.onReturn.
     */
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
