/*
 * Fetches a single, unpaged list of long-audio albums and gives the callback either a success
 * holding likeLists or an error built from the server reply.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRadioForLikeApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRadioForLikeApiResp

suspend fun fetchLikeListLongAudio(callback: (OpenApiResponse<List<Album>?>) -> Unit) {
    val req = GetRadioForLikeApiReq()
    NetworkClient.onReturn(
        callback,
        NetworkClient.doGetObject<GetRadioForLikeApiResp>(
            req,
            "fetchLikeListLongAudio",
        ).run {
            if (isSuccess()) {
                OpenApiResponse.success(likeLists)
            } else {
                // The explicit type argument keeps both branches the response type the callback
                // expects.
                NetworkClient.createFromServerResp<List<Album>?>(this)
            }
        },
    )
}
