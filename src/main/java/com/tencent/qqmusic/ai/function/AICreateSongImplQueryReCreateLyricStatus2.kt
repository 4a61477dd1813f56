package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.QueryEditWorkStatusResp
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// Hands a failed request to the callback as an error response.
class AICreateSongImplQueryReCreateLyricStatus2(
    private val callback: (OpenApiResponse<QueryEditWorkStatusResp>) -> Unit
) : (Throwable) -> Unit {

    /**
     * A thrown failure reaches the same callback as an error response, so the caller handles both
     * outcomes in one place.
     */
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
