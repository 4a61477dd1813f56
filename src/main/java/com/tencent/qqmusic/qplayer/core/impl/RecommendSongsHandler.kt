/*
 * Records the ids of the recommended songs in the manager, then hands the unchanged response to
 * the caller's callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiListenTogetherRecSongs
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class RecommendSongsHandler(
    private val callback: (OpenApiResponse<AiListenTogetherRecSongs>) -> Unit
) {
    fun handleResponse(response: OpenApiResponse<AiListenTogetherRecSongs>) {
        val recSongs = response.data
        // If the data or its song list is missing, the previously stored ids are kept.
        AIListenTogetherManager.extractSongIds(recSongs?.songList)
        NetworkClient.onReturn(callback, response)
    }
}
