/*
 * Fetches one player style by id and type: it builds a "GetPlayerStyleList" POST request, sends it
 * to the RPC URL chosen from the global environment and host, parses the JSON reply into
 * GetPlayerStyleDataApiResp, and passes an OpenApiResponse<StyleData> to the callback. Any
 * exception thrown while sending or parsing becomes a failed response object instead of
 * propagating, so the callback is reached on both paths. FetchStyleDataByIdErrorHandler takes the
 * same callback type and reports Throwables that reach it.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.openapi.StyleAPIType
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.GetPlayerStyleDataApiResp

import java.net.SocketTimeoutException

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

private class FetchStyleDataById(
    private val styleId: Long?,
    private val styleType: StyleAPIType,
    private val callback: (OpenApiResponse<StyleData>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            // styleId is nullable and is handed to setKV as it is; the request's "type" carries
            // styleType.value.
            val request = BaseOPIPostRequestBuilder().setCmd("GetPlayerStyleList").setKV("id", styleId)
                .setKV("type", styleType.value).build()
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            // The network call runs inside this block on the calling thread, and the continuation
            // is resumed once, after the try/catch, with either the parsed reply or the fallback.
            val rsp = suspendCancellableCoroutine<GetPlayerStyleDataApiResp> { continuation ->
                val response = try {
                    GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchPlayerStyleList"),
                        GetPlayerStyleDataApiResp::class.java
                    )
                } catch (e: Exception) {
                    // Logging is skipped when LogUtil says to ignore this method name, but the
                    // failure response is built either way.
                    if (!LogUtil.shouldIgnoreLog("fetchPlayerStyleList")) {
                        QLog.e(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchPlayerStyleList, cmd: " + request.requestCmd +
                                ", sign: " + request.reqSign + ", err: ",
                            e
                        )
                    }
                    // Empty response marked as failed, carrying the error description
                    GsonHelper.fromJson("{}", GetPlayerStyleDataApiResp::class.java).apply {
                        // Both codes are set to -1 to mark the failure, so the result goes down
                        // the server-error branch below.
                        ret = -1
                        subRet = -1
                        // The prefix depends on the exception type, and e.message follows it. For
                        // example, a SocketTimeoutException with message "Read timed out" gives
                        // the timeout prefix plus ": Read timed out", while a null message appends
                        // the text "null".
                        errorMsg = when (e) {
                            is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                            is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                            else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                        }
                    }
                }
                continuation.resume(response)
            }
            val response = if (rsp.isSuccess) {
                // Only the first element of playStyleList is used, and an empty list yields a
                // success carrying null.
                OpenApiResponse.success(rsp.playStyleList.getOrNull(0))
            } else {
                // NetworkClient builds the failed response from the server reply, which includes
                // the fallback made in the catch block.
                NetworkClient.createFromServerResp<StyleData>(rsp)
            }
            NetworkClient.onReturn(callback, response)
        }
}
