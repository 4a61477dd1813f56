/*
 * Sends one image check request built from req's scene and id, parses the reply with Gson and
 * passes the resulting AICreateSongResponse to callback. Any Exception from the network call or
 * from parsing is logged unless muted and replaced by a response with ret and subRet set to -1 and
 * a categorized errorMsg, so callback receives failures as values rather than as exceptions.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICreateSongResponse
import com.tencent.qqmusic.ai.entity.AIQueryStatusReq
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AICreateImageCheckTaskSuspend(
    private val req: AIQueryStatusReq,
    private val callback: (AICreateSongResponse) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val request = BaseOPIPostRequestBuilder()
            .setCmd("fcg_ai_create_music_work.fcg")
            .setKV("scene", req.scene.toString())
            .setKV("imgurl", req.id)
            .build()
        // The endpoint is resolved from the global RPC environment and host on each invoke.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val tag = "createAIImageCheckTask"

        // The block computes the result and resumes the continuation itself before returning, with
        // either the parsed or the fallback response.
        val response = suspendCancellableCoroutine<AICreateSongResponse> { continuation ->
            val result = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, tag),
                    AICreateSongResponse::class.java
                )
            } catch (e: Exception) {
                // Logging is skipped when this tag is muted, but the failure response is built
                // either way.
                if (!LogUtil.isLogMuted(tag)) {
                    QLog.errorWithCause(
                        "NetworkClient",
                        "[doGetString] fail! method: " + tag + ", cmd: " + request.requestCmd + ", sign: "
                            + request.reqSign + ", err: ",
                        e
                    )
                }
                // Parsing an empty object gives a response with default fields, and setting both
                // codes to -1 marks it as failed for callback.
                val failed = GsonHelper.fromJsonString("{}", AICreateSongResponse::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // The prefix names the category: JSON parse error, timeout, or any other request
                // failure, followed by the exception message.
                if (e is JsonSyntaxException) {
                    failed.errorMsg = "Json数据解析失败: " + e.message
                } else if (e is SocketTimeoutException) {
                    failed.errorMsg = "接口请求超时: " + e.message
                } else {
                    failed.errorMsg = "请求失败: " + e.message
                }
                failed
            }
            continuation.resume(result)
        }

        callback(response)
    }
}
