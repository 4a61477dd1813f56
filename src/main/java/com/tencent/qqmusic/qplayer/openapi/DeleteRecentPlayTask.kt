/*
 * Sends one request that removes the given recent-play resources, then passes the callback either
 * success(true) or a response built from the server reply.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.recent.OperRecentPlayAPI
import com.tencent.qqmusic.qplayer.openapi.network.recent.OperRecentPlayAPIResp

internal suspend fun deleteRecentPlayTask(resId: List<String>, type: Int, callback: (OpenApiResponse<Boolean>) -> Unit) {
    // The ids go out comma-joined in one request, e.g. ["a","b"] becomes "a,b".
    val openApiShortSongRsp = NetworkClient.fetchResponse(OperRecentPlayAPI(resId.joinToString(","), type),
        OperRecentPlayAPIResp::class.java, "deleteRecentPlay") as OperRecentPlayAPIResp
    //返回数据
    val rsp = if (openApiShortSongRsp.isSuccess()) {
        OpenApiResponse.success(true)
    } else {
        // A non-success reply is built from the server response rather than being reported as
        // success(false).
        NetworkClient.createFromServerResp<Boolean>(openApiShortSongRsp)
    }
    NetworkClient.onReturn(callback, rsp)
}
