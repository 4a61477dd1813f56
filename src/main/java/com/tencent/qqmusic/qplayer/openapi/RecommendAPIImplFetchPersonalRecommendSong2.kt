/*
 * Handles failures of the personal song recommendation request. It converts the Throwable into an
 * OpenApiResponse typed for a SongInfo list and delivers it to the stored callback through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class RecommendAPIImplFetchPersonalRecommendSong2(private val callback :
                                                           (OpenApiResponse<List<SongInfo>>) ->
        Unit): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val clientResp = NetworkClient.createResponseFromException<List<SongInfo>>(e)
        NetworkClient.onReturn(callback, clientResp)
    }
}
