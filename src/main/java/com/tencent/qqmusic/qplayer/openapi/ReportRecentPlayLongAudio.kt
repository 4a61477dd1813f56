/*
 * Reports a song and album pair as a recent long-audio play by sending a GET request through
 * NetworkClient inside a suspendCancellableCoroutine, then turns the server reply into an
 * OpenApiResponse<Boolean> for the caller's onResult. Any Exception from the request or from
 * parsing is logged (unless that log tag is muted) and replaced by a BaseResponse with ret and
 * subRet set to -1. Because of this, a request failure still ends in NetworkClient.onReturn and is
 * not thrown to the caller.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.recent.ReportRecentPlayLongAudioApiReq
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

suspend fun reportRecentPlayLongAudio(songId: String, albumId: String, onResult: (OpenApiResponse<Boolean>) -> Unit) {
    val req = ReportRecentPlayLongAudioApiReq(songId, 12, albumId)
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The network call runs synchronously inside this block, and cont.resume is reached once on
    // both the success and the catch path.
    val serverResp = suspendCancellableCoroutine<BaseResponse> { cont ->
        val resp: BaseResponse = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, req, false, true, 0, "reportRecentPlayLongAudio"),
                BaseResponse::class.java,
            )
        } catch (e: Exception) {
            if (!LogUtil.isLogMuted("reportRecentPlayLongAudio")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: reportRecentPlayLongAudio, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                    e,
                )
            }
            // Any failure is turned into a failed response carrying the error text
            GsonHelper.fromJson("{}", BaseResponse::class.java).apply {
                ret = -1
                subRet = -1
                // The prefix is chosen by exception type: a JSON parse error, a socket timeout, or
                // any other failure. The exception message is appended in each case.
                errorMsg = if (e is JsonSyntaxException) {
                    "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                } else if (e is SocketTimeoutException) {
                    "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                } else {
                    "\u8bf7\u6c42\u5931\u8d25: " + e.message
                }
            }
        }
        cont.resume(resp)
    }
    // A successful reply yields success(true) without reading any body fields. Otherwise
    // createFromServerResp builds the failure from the server response, including the -1 codes set
    // above.
    val resp = if (serverResp.isSuccess()) {
        OpenApiResponse.success(true)
    } else {
        NetworkClient.createFromServerResp<Boolean>(serverResp)
    }
    NetworkClient.onReturn(onResult, resp)
}
