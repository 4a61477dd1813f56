package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AIPayInfo
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// Hands a failed request to the callback as an error response.
class AICreateSongImplPublishWork2(
    private val callback: (OpenApiResponse<AIPayInfo>) -> Unit
) : (Throwable) -> Unit {

    /**
     * The failure is passed to the same callback as a success would be, so callers only ever
     * handle an OpenApiResponse.
     */
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
