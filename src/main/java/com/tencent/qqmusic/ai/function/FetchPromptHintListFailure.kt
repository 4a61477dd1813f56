package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.ComposePromptInfo
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// Hands a failed prompt hint request back to the callback as an error response.
internal class FetchPromptHintListFailure(
    private val callback: (OpenApiResponse<Pair<List<String>, List<ComposePromptInfo>>>) -> Unit
) : (Throwable) -> Unit {

    /**
     * Wraps the thrown exception in an error response of the same pair type the success path uses.
     */
    override fun invoke(throwable: Throwable) {
        // Goes through onReturn like the success path, so callers see one delivery route.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<Pair<List<String>, List<ComposePromptInfo>>>(throwable))
    }
}
