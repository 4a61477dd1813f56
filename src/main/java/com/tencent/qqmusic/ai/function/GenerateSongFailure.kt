package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// Hands a failed song generation request back to the callback as an error response.
internal class GenerateSongFailure(
    private val callback: (OpenApiResponse<String>) -> Unit
) : (Throwable) -> Unit {

    /**
     * Converts the exception into an error response with the String payload the callback expects.
     */
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<String>(throwable))
    }
}
