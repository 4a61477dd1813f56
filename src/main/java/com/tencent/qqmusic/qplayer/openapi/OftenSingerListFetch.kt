/*
 * Fetches the user's often-played singers together with an album and passes the result to a
 * callback instead of returning it. A fixed command request goes to the RPC URL chosen from
 * Global's environment and host, and its JSON is parsed with Gson inside
 * suspendCancellableCoroutine. Any exception is logged and swapped for a fallback error response,
 * so the coroutine always resumes with a value. That response then becomes a success or error
 * OpenApiResponse, which NetworkClient.onReturn hands to onResult.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.OftenSingerWithAlbum
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetOftenSingerApiResp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun fetchOftenSingerList(
    onResult: (OpenApiResponse<OftenSingerWithAlbum>) -> Unit
) {
    // The request carries only the command name and posFlag set to 2. No caller input reaches it.
    val getSingerTopCommReq: BaseEdgeRequest = BaseOPIPostRequestBuilder()
        .setCmd("GetSingerSecondPageTopFromOPI")
        .setKV("posFlag", 2)
        .build()
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // A failed request resolves to an error response (ret = -1) instead of throwing
    val resp = suspendCancellableCoroutine<GetOftenSingerApiResp> { continuation ->
        val response: GetOftenSingerApiResp = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, getSingerTopCommReq, false, true, 0, "fetchOftenSingerList"),
                GetOftenSingerApiResp::class.java
            )
        } catch (e: Exception) {
            if (!LogUtil.shouldIgnoreLog("fetchOftenSingerList")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchOftenSingerList, cmd: ${getSingerTopCommReq.requestCmd}, sign: ${getSingerTopCommReq.reqSign}, err: ",
                    e
                )
            }
            // The fallback comes from an empty JSON object with both codes set to -1. Its message
            // is picked by exception type: JSON parse error, timeout, or any other failure.
            GsonHelper.fromJsonString("{}", GetOftenSingerApiResp::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: ${e.message}"
                    is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: ${e.message}"
                    else -> "\u8bf7\u6c42\u5931\u8d25: ${e.message}"
                }
            }
        }
        // The coroutine resumes exactly once on both paths because the catch also yields a value.
        continuation.resume(response)
    }
    val result: OpenApiResponse<OftenSingerWithAlbum> = if (resp.isSuccess()) {
        val oftenSingerList = resp.oftenSingerList
        val album = resp.album
        // OftenSingerWithAlbum takes the album first and the singer list second, the reverse of
        // the order they are read above.
        OpenApiResponse.success(OftenSingerWithAlbum(album, oftenSingerList))
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(onResult, result)
}
