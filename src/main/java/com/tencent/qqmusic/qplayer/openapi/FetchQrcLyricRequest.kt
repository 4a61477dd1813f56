/*
 * Fetches one song's lyric reply, then picks a single lyric variant by type and returns it paired
 * with that variant's timestamp. The three typed variants are base64-decoded through lyricParse,
 * and the default one is passed as received. The callback may be null, and that null is passed on
 * to NetworkClient.onReturn as it is. Exceptions from the network call or Gson parsing are not
 * caught here.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.ILyricAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricApiResp

internal suspend fun fetchQrcLyricRequest(
    songId: Long?,
    songMid: String,
    type: Int,
    lyricParse: LyricAPIImpl,
    callback: ((OpenApiResponse<Pair<String, Long>>) -> Unit)? = null
) {
    val resp =
        GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(
            UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.getHost()),
            GetSongLyricApiReq(songId, songMid),
            false,
            true,
            0,
            "fetchQrcLyric"
        ), GetSongLyricApiResp::class.java)
    // The pair is built before isSuccess is checked, so decoding also runs on a failed reply. Any
    // type that matches none of the three ILyricAPI constants falls to the default branch.
    val value = when (type) {
        // Each type pairs a lyric with its own timestamp field, e.g. typeLrc gives the decoded
        // transLyric with transLyricTs. songLyric comes as plain text and is passed as it is.
        ILyricAPI.getTypeLrc() -> {
            Pair(
                lyricParse.getStrWithBase64Safely(resp.transLyric),
                resp.transLyricTs
            )
        }

        ILyricAPI.getTypeQrc() -> {
            Pair(
                lyricParse.getStrWithBase64Safely(resp.romaLyric),
                resp.romaLyricTs
            )
        }

        ILyricAPI.getTypeKrc() -> {
            Pair(
                lyricParse.getStrWithBase64Safely(resp.songQrcLyric),
                resp.songQrcLyricTs
            )
        }

        else -> {
            //空取默认
            Pair(
                resp.songLyric,
                resp.songLyricTs
            )
        }
    }
    // On failure the computed pair is discarded, and only the server error reaches the callback.
    val ret = if (resp.isSuccess) {
        OpenApiResponse.success(value)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, ret)
}
