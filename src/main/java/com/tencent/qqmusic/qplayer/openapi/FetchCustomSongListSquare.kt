/*
 * Fetches the song list square: sends a fixed request to the RPC URL picked from the global
 * environment and host, then passes the callback either the returned song lists or a response
 * built from the server's failure reply.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetCustomSongListSquareApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetCustomSongListSquareApiResp

/**
 * 获取歌单广场
 *
 * @param callback 完成回调
 */
internal suspend fun OpenApiImpl.fetchCustomSongListSquare(callback: (OpenApiResponse<List<SongListItem>>) -> Unit) {
    val req = GetCustomSongListSquareApiReq()
    val baseUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val resp = NetworkClient.doGet<GetCustomSongListSquareApiResp>(baseUrl, req, "fetchCustomSongListSquare")
    val response = if (resp.isSuccess) {
        // A success reply with no data or no list gives an empty list, not an error.
        val songLists = resp.data?.list ?: emptyList()
        OpenApiResponse.success(songLists)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, response)
}
