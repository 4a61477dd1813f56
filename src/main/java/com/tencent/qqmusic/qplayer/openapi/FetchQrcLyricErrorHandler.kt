/*
 * Converts a Throwable into an error response via NetworkClient.createResponseFromException and
 * hands it to a callback that expects a lyric string paired with its Long timestamp.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchQrcLyricErrorHandler(
    private val callback: (OpenApiResponse<Pair<String, Long>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
