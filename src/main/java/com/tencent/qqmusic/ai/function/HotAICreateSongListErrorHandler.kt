/*
 * Turns a thrown error into an OpenApiResponse<GetHotWorkListResp> with
 * NetworkClient.createResponseFromException and passes it to the callback via
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.GetHotWorkListResp
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class HotAICreateSongListErrorHandler(
    private val callback: (OpenApiResponse<GetHotWorkListResp>) -> Unit
) :
    (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(exception))
    }
}
