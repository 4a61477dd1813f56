package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AIPayInfo
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// Hands a failed request to the callback as an error response.
class AICreateSongImplSaveEdit2(
    private val callback: (OpenApiResponse<AIPayInfo>) -> Unit
) : (Throwable) -> Unit {

    /**
     * A thrown failure is passed to the caller as an error response instead of propagating.
     */
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
