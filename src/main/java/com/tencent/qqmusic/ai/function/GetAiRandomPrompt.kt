/*
 * Fetches a list of AI prompt strings for scene "1" and hands it to the callback wrapped in an
 * OpenApiResponse. The request is sent and parsed into GetAiPromptResp inside a
 * suspendCancellableCoroutine block. Every Exception there is replaced by a placeholder carrying
 * -1 codes and a typed message. isSuccess then decides whether the callback gets the prompt list
 * or a server-error response.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.GetAiPromptResp
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 获取随机的Ai的示例
 */
internal suspend fun getAIRandomPrompt(callback: (OpenApiResponse<List<String>>) -> Unit) {
    val cmd = "fcg_cmd_music_prompt.fcg"
    val queryServerUrl: String =
        UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val request = BaseOPIPostRequestBuilder()
        .setCmd(cmd)
        .setKV("scene", "1")
        .build()
    // The network call runs directly in this block, and its single resume hands back either the
    // parsed response or the placeholder built in the catch.
    val resp: GetAiPromptResp = suspendCancellableCoroutine { continuation ->
        val fetched: GetAiPromptResp = try {
            val result = NetworkClient.doGetJsonObject(queryServerUrl, request, false, true, 0, "getAIRandomPrompt")
            GsonHelper.fromJsonElement(result, GetAiPromptResp::class.java)
        } catch (e: Exception) { //接口报错，都给予默认值
            if (!LogUtil.isLogMuted("getAIRandomPrompt")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: getAIRandomPrompt, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // For example, a JsonSyntaxException with message "bad" yields errorMsg "Json数据解析失败:
            // bad" with ret and subRet -1. Fields not set here keep their defaults from parsing
            // "{}".
            val realResp = GsonHelper.fromJsonString("{}", GetAiPromptResp::class.java)
            realResp.ret = -1
            realResp.subRet = -1
            realResp.errorMsg = when (e) {
                is JsonSyntaxException -> {
                    "Json数据解析失败: ${e.message}"
                }

                is SocketTimeoutException -> {
                    "接口请求超时: ${e.message}"
                }

                else -> {
                    "请求失败: ${e.message}"
                }
            }
            realResp
        }
        continuation.resume(fetched)
    }
    val response = if (resp.isSuccess) {
        // On success only promptList is returned, and the rest of GetAiPromptResp is dropped.
        OpenApiResponse.success(resp.promptList)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, response)
}
