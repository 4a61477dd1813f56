/*
 * Handles failures of the similar-song request by converting the Throwable into a SongInfo-list
 * OpenApiResponse and sending it through NetworkClient.onReturn. callback must be assigned before
 * invoke runs, or reading the lateinit throws UninitializedPropertyAccessException.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class RecommendAPIImplFetchSimilarSong2: (Throwable) -> Unit {
    lateinit var callback :(OpenApiResponse<List<SongInfo>>) -> Unit
    override fun invoke(e: Throwable) {
        val clientResp = NetworkClient.createResponseFromException<List<SongInfo>>(e)
        NetworkClient.onReturn(callback, clientResp)
    }
}
