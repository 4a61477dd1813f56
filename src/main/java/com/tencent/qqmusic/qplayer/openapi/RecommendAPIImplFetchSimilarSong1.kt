/*
 * Fetches similar songs over RPC and reports them to a callback as a SongInfo list. invoke wraps
 * songId, sourceType and songIds in a GetSimilarSongApiReq, resolves the RPC URL from global
 * settings, runs the request and parses the reply into GetSimilarSongApiResp. Exceptions are
 * logged and become a fallback response with ret and subRet set to -1. On success the song list is
 * post-processed using the originating request and response. Otherwise a server-error response is
 * built. Either result reaches the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.recommend.GetSimilarSongApiReq
import com.tencent.qqmusic.qplayer.openapi.network.recommend.GetSimilarSongApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal class RecommendAPIImplFetchSimilarSong1(private val songId: Long?,
                                                 private val sourceType: String,
                                                 private val songIds : List<Long>,
                                                 private val callback:
        (OpenApiResponse<List<SongInfo>>) -> Unit) {
    suspend operator fun invoke() {
        val req = GetSimilarSongApiReq(
            songId,
            sourceType,
            songIds
        )
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The request runs synchronously inside this block, and the coroutine resumes immediately
        // with the parsed or the fallback response. Because of this, request and parse failures do
        // not surface as exceptions from invoke.
        val resp = suspendCancellableCoroutine<GetSimilarSongApiResp> { cont ->
            val result = try {
                NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchSimilarSong")
                    .let { GsonHelper.fromJsonElement(it, GetSimilarSongApiResp::class.java) }
            } catch (e: Exception) {
                if (!LogUtil.isLogDisabled("fetchSimilarSong")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchSimilarSong, cmd: " + req.requestCmd +
                            ", sign: " + req.reqSign + ", err: ",
                        e
                    )
                }
                // A failed request resolves to an empty response marked with ret/subRet -1
                GsonHelper.fromJson("{}", GetSimilarSongApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    // The error message is a fixed label selected by exception type, followed by
                    // e.message.
                    when (e) {
                        is JsonSyntaxException -> errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                        is SocketTimeoutException -> errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                        else -> errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            cont.resume(result!!)
        }
        val openApiResp = if (resp.isSuccess) {
            // A null songlist is replaced by an empty list, so processSongInfoList always receives
            // a list, together with the request and the response it came from.
            val songInfoList = (resp.songlist ?: emptyList()).processSongInfoList(
                req,
                resp
            )
            OpenApiResponse.createSuccess(songInfoList)
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(callback, openApiResp)
    }
}
