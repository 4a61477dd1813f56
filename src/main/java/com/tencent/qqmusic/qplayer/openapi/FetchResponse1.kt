/*
 * Sends a caller-supplied JSON object as an RPC request and reports the JSON result to a callback.
 * The payload is wrapped by BaseOPIPostRequestBuilder, and the call runs while the coroutine is
 * suspended. Failures become a JsonResponse with ret and subRet of -1. A successful result carries
 * the returned JSON object, or an empty one when it is null; otherwise createFromServerResp builds
 * the error response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun CoroutineScope.fetchResponse(callback: (OpenApiResponse<JsonObject>) -> Unit, jsonObject: com.google.gson.JsonObject) {
    val builder = BaseOPIPostRequestBuilder()
    builder.addJsonObject(jsonObject)
    val request = builder.build()
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val method = "fetchResponse"
    val jsonResponse = suspendCancellableCoroutine<JsonResponse> { continuation ->
        val response: JsonResponse = try {
            // The returned JSON object is wrapped as is, with no Gson mapping into a typed class
            // as in the token fetch.
            JsonResponse(NetworkClient.doGetJsonObject(url, request, false, true, 0, method))
        } catch (e: Exception) {
            // Unlike the token fetch, this failure is logged every time, with no suppression
            // check.
            QLog.e(
                "NetworkClient",
                "[fetchJsonResponse] fail! method: " + method + ", cmd: " + request.requestCmd +
                    ", sign: " + request.reqSign + ", err: ",
                e
            )
            // Failed requests resolve to an error response built from an empty JSON object
            GsonHelper.fromJson("{}", JsonResponse::class.java).apply {
                ret = -1
                subRet = -1
                // Each exception type gets its own message prefix, followed by the exception
                // message.
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                    is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                    else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                }
            }
        }
        continuation.resume(response)
    }
    val result: OpenApiResponse<JsonObject> = if (jsonResponse.isSuccess()) {
        // A success with a null jsonObj is still reported as a success, with an empty JsonObject
        // as its data.
        OpenApiResponse.success(jsonResponse.jsonObj ?: com.google.gson.JsonObject())
    } else {
        NetworkClient.createFromServerResp(jsonResponse)
    }
    NetworkClient.onReturn(callback, result)
}
