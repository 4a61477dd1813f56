package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.QueryEditWorkStatusResp
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// Hands a failed request to the callback as an error response.
class AICreateSongImplQueryOrderStatus2(
    private val callback: (OpenApiResponse<QueryEditWorkStatusResp>) -> Unit
) : (Throwable) -> Unit {

    /**
     * An exception becomes an error response through createResponseFromException, so the caller
     * never sees a raw Throwable.
     */
    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
