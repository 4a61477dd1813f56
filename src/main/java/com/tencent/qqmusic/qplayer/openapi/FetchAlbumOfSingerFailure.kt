/*
 * Turns a failed singer-album fetch into an error response built from the throwable and delivers
 * it to the callback through NetworkClient.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal fun handleFetchAlbumOfSingerFailure(e: Throwable, callback: (OpenApiResponse<List<Album>>) -> Unit) {
    val response = NetworkClient.createResponseFromException<List<Album>>(e)
    NetworkClient.onReturn(callback, response)
}
