/*
 * Fetches a song's lyric reply from the RPC URL and keeps only its songLyric text on success, or
 * the server error built from the reply, delivering it through NetworkClient.onReturn. The other
 * lyric fields and timestamps in the reply are dropped, and thrown exceptions are left to the
 * caller.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricApiResp

internal suspend fun fetchLyricRequest(
    songId: Long?,
    songMid: String,
    callback: (OpenApiResponse<String>) -> Unit
) {

    val resp =
        GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(
            UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.getHost()),
            GetSongLyricApiReq(songId, songMid),
            false,
            true,
            0,
            "fetchLyric"
        ), GetSongLyricApiResp::class.java)
    // isSuccess alone picks the branch, and songLyric is passed as received, with no base64
    // decoding.
    val ret = if (resp.isSuccess) {
        OpenApiResponse.success(resp.songLyric)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, ret)
}
