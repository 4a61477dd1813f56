/*
 * Converts a Throwable into an error response via NetworkClient.createResponseFromException and
 * hands it to a callback whose result maps String keys to lists of LyricImage.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.LyricImage
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchLyricImagesErrorHandler(
    private val callback: (OpenApiResponse<Map<String, List<LyricImage>>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
