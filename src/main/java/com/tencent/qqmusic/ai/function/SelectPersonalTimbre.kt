/*
 * Tells the server to make the given timbre the user's active one and reports the outcome as a
 * Boolean through the callback. The request goes to the vocal command with a "set" sub-command and
 * runs on a background coroutine. Exceptions thrown while the request runs go to the callback
 * through the exception handler, and the response fallback turns request and parse failures into a
 * failed BaseResponse. Only the success flag is reported; no data is read from the reply body.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException

// Runs the request in a coroutine; any failure is handed to onError
private fun launchRequest(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) {
    // A new scope is made per call on the IO dispatcher, so every request runs on its own
    // coroutine.
    CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> onError(e) }, block = block)
}

fun selectPersonalTimbre(
    timbreId: Long,
    callback: Function1<OpenApiResponse<Boolean>, Unit>
) {
    launchRequest({ NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it)) }) {

        val requestBody = BaseOPIPostRequestBuilder()
            .setCmd("OpiCmdAiVocal")
            .setKV("cmd", "set")
            .setKV("timbreID", timbreId)
            .build()

        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp: BaseResponse = NetworkClient.fetchResponse(url, requestBody, false, true, 0, "selectPersonalTimbre") {
            // Starts from an empty JSON object so that only ret, subRet and the message set here
            // describe the failure.
            GsonHelper.fromJsonString("{}", BaseResponse::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (it) {
                    is JsonSyntaxException -> "Json数据解析失败: ${it.message}"
                    is SocketTimeoutException -> "接口请求超时: ${it.message}"
                    else -> "请求失败: ${it.message}"
                }
            }
        }
        // Success maps to true; any failure keeps the server's or fallback's ret, subRet and
        // message, with false as data.
        val resultData: OpenApiResponse<Boolean> = if (resp.isSuccess()) {
            OpenApiResponse.success(true)
        } else {
            OpenApiResponse.createWithData(resp.ret, resp.subRet, resp.errorMsg, false)
        }

        NetworkClient.onReturn(callback, resultData)
    }
}
