/*
 * Fetches the recently updated long-audio song list and reports it to a callback. The request goes
 * to the RPC URL picked from the global environment and host, and its JSON is parsed into
 * GetRecentUpdateResp inside suspendCancellableCoroutine. A successful response becomes a success
 * OpenApiResponse of processed songs, and any other response is converted by
 * NetworkClient.createFromServerResp.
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
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRecentUpdateReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRecentUpdateResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal class LongAudioAPIImplFetchRecentUpdateLongAudio1(
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val req = GetRecentUpdateReq()
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // A failed request or parse yields an error response with ret and subRet set to -1
        val resp = suspendCancellableCoroutine<GetRecentUpdateResp> { cont ->
            val response = try {
                // The method name passed here is the same string used below to decide whether the
                // failure is logged.
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchRecentUpdateLongAudio"),
                    GetRecentUpdateResp::class.java
                )
            } catch (e: Exception) {
                // The request command and signature go into the log so the failed call can be
                // identified.
                if (!LogUtil.isLogMuted("fetchRecentUpdateLongAudio")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchRecentUpdateLongAudio, cmd: " + req.requestCmd +
                            ", sign: " + req.reqSign + ", err: ",
                        e
                    )
                }
                // Parsing an empty object yields a response with default fields, and the ret,
                // subRet and errorMsg fields are then overwritten; the message prefix depends on
                // whether the failure was a JSON syntax error, a socket timeout or anything else.
                GsonHelper.fromJsonString("{}", GetRecentUpdateResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    if (e is JsonSyntaxException) {
                        errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                    } else if (e is SocketTimeoutException) {
                        errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                    } else {
                        errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            // The continuation is resumed once within the same block; if the parsed response is
            // null, the non-null assertion throws NullPointerException.
            cont.resume(response!!)
        }
        val response: OpenApiResponse<List<SongInfo>> = if (resp.isSuccess()) {
            // A null song list is treated as empty, so a successful response always carries a
            // list.
            val songList = resp.songLists ?: emptyList()
            OpenApiResponse.success(songList.processSongInfoList(req, resp))
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(callback, response)
    }
}
