/*
 * Fetches a song's full lyric set from the RPC URL, suspending while it waits. It then builds a
 * Lyric from the reply and passes either that success or the server error to the callback through
 * NetworkClient.onReturn. Exceptions from the request, Gson parsing or the lyric parser are not
 * caught here and reach the caller.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Lyric
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricApiResp

internal suspend fun fetchAllLyricRequest(
    songId: Long?,
    songMid: String,
    lyricParse: LyricAPIImpl,
    callback: (OpenApiResponse<Lyric>) -> Unit
) {
    val resp =
        GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(
            UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.getHost()),
            GetSongLyricApiReq(songId, songMid, 1),
            false,
            true,
            0,
            "fetchAllLyric"
        ), GetSongLyricApiResp::class.java)
    // The qrc and translated lyrics go through the lazily resolved parse service of lyricParse. If
    // that service is absent or returns null, they become "". lrcLyric is passed in as received,
    // without parsing.
    val ret = if (resp.isSuccess) {
        OpenApiResponse.success(
            Lyric(
                lrcLyric = resp.songLyric,
                qrcLyric = lyricParse.lyricParseService?.parseLyric(resp.songQrcLyric) ?: "",
                transLyric = lyricParse.lyricParseService?.parseLyric(resp.transLyric) ?: "",
                lyricStartTimeMS = resp.lyricStartMS,
            )
        )
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, ret)
}
