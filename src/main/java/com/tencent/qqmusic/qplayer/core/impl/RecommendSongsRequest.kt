/*
 * A deferred fetch of recommended songs. Invoking it sends the request id, parameters and refresh
 * flag to the open API. The reply goes to a RecommendSongsHandler, which stores the song ids and
 * then calls back.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenError
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiListenTogetherRecSongs

internal class RecommendSongsRequest(
    private val requestId: Long,
    private val params: Map<String, String>,
    private val forceRefresh: Boolean,
    private val callback: (OpenApiResponse<AiListenTogetherRecSongs>) -> Unit
): () -> AIListenError{
    override fun invoke(): AIListenError {
        val recSongHandler = RecommendSongsHandler(callback)
        Global.getOpenApi().fetchAiListenTogetherRecSong(requestId, params, forceRefresh, recSongHandler::handleResponse)
        // Returned at once, before any reply. Failures reach the caller only through the response
        // passed to the callback.
        return AIListenError.SUCCESS
    }
}
