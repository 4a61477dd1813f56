/*
 * Requests a song's lyric images from the RPC URL, suspending while it waits. It passes either the
 * decoded lyricImages map or a server error response to the callback. Unlike the other lyric
 * fetchers here, it sets multiReq to true. It does not catch exceptions itself.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.LyricImage
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricImageApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricImageApiResp

internal suspend fun fetchLyricImagesRequest(
    songId: Long,
    songMid: String?,
    callback: (OpenApiResponse<Map<String, List<LyricImage>>>) -> Unit
) {
    val resp = GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(
        UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.getHost()),
        GetSongLyricImageApiReq(songId.toString(), songMid ?: "1"),
        multiReq = true,
        true,
        0,
        "fetchLyricImages"
    ), GetSongLyricImageApiResp::class.java)
    val ret = if (resp.isSuccess) {
        OpenApiResponse.success(resp.lyricImages)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, ret)
}
