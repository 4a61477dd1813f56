/*
 * Posts a timbre ID to the RPC endpoint for try-play data and hands the parsed reply to an
 * optional callback. A POST request is built, and the URL is chosen from the global RPC
 * environment and host. The blocking network call runs inside suspendCancellableCoroutine and
 * resumes it before the block ends. Any exception is turned into a response with ret and subRet of
 * -1 and a message, so the callback receives a response on both paths.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AITimbreSongTryPlayUrlResponse
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun queryTimbreSongTryPlayUrl(
    timbreId: Long,
    callback: ((AITimbreSongTryPlayUrlResponse) -> Unit)?
) {
    val request = BaseOPIPostRequestBuilder()
        .setCmd("fcg_ai_get_audition.fcg")
        .setKV("timbreID", timbreId)
        .build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val response = suspendCancellableCoroutine<AITimbreSongTryPlayUrlResponse> { continuation ->
        val result = try {
            // The method name passed here is the same string checked below to decide whether a
            // failure gets logged.
            val json = NetworkClient.doGetJsonObject(url, request, false, true, 0, "getPersonalTimbrePageUrl")
            GsonHelper.fromJsonElement(json, AITimbreSongTryPlayUrlResponse::class.java)
        } catch (e: Exception) {
            // Failure is only logged when logging is not switched off for this method
            if (!LogUtil.shouldSkipLog("getPersonalTimbrePageUrl")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: getPersonalTimbrePageUrl, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // Parsing an empty JSON object gives a blank response, which is then marked with -1
            // codes and a message for a parse error, a timeout or any other failure.
            GsonHelper.fromJsonString("{}", AITimbreSongTryPlayUrlResponse::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
            }
        }
        continuation.resume(result)
    }
    callback?.invoke(response)
}
