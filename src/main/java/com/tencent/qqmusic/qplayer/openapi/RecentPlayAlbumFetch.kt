/*
 * Requests a user's recent-play data, passing 3 as the request's first argument. It turns the
 * reply into an album-list response and delivers that response to the callback through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.recent.GetRecentPlayApiReq
import com.tencent.qqmusic.qplayer.openapi.network.recent.GetRecentPlayApiResp

internal suspend fun fetchRecentPlayAlbum(userId: Long, callback: (OpenApiResponse<List<Album>>) -> Unit) {
    val resp = NetworkClient.doGetObject<GetRecentPlayApiResp>(
        request = GetRecentPlayApiReq(3, userId),
        method = "fetchRecentPlayAlbum",
    )
    // A success reply gives the reply's album list. If recentData or album is null, it gives an
    // empty list instead.
    val responseData: OpenApiResponse<List<Album>> = when {
        resp.isSuccess -> {
            OpenApiResponse.success(resp.recentData?.album ?: emptyList())
        }

        resp.subRet == -300 -> {
            // subRet -300 is reported as an empty list instead of an error
            OpenApiResponse.success(data = emptyList())
        }

        else -> NetworkClient.createFromServerResp(resp)
    }
    // Each of the three branches ends here. Non-success replies other than -300 arrive already
    // built by createFromServerResp.
    NetworkClient.onReturn(callback, responseData)
}
