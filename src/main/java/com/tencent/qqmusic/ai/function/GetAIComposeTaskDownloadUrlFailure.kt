package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// Hands a failed download url query back to the callback as an error response.
internal class GetAIComposeTaskDownloadUrlFailure(
    private val callback: (OpenApiResponse<String>) -> Unit
) : (Throwable) -> Unit {

    /**
     * Reports the exception as an error response through the same callback as the normal path.
     */
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<String>(throwable))
    }
}
