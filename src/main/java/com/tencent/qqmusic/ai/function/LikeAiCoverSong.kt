/*
 * Sends a like or unlike for an AI cover song to the RPC endpoint and hands the parsed reply to an
 * optional callback. A POST request is built first, and the URL is chosen from the global RPC
 * environment and host. The blocking network call then runs inside suspendCancellableCoroutine.
 * Any exception becomes a response with ret and subRet of -1, so the callback gets a response on
 * success and on failure alike.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.LikeAIWorkResponse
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

internal suspend fun likeAiCoverSong(
    isLike: Boolean,
    songId: String,
    callback: ((LikeAIWorkResponse) -> Unit)?
) {
    val request = BaseOPIPostRequestBuilder()
        .setCmd("fcg_ai_cmd_like_song.fcg")
        .setKV("scene", "3")
        .setKV("op_type", if (isLike) 1 else 2)
        .setKV("ugc_id", songId)
        .build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The network call runs synchronously inside this block and resume is called before the block
    // returns, so the response is available as soon as the call finishes.
    val response = suspendCancellableCoroutine<LikeAIWorkResponse> { continuation ->
        val result = try {
            val json = NetworkClient.doGetJsonObject(url, request, false, true, 0, "likeAiCoverSong")
            GsonHelper.fromJsonElement(json, LikeAIWorkResponse::class.java)
        } catch (e: Exception) {
            // Failure is only logged when logging is not switched off for this method
            if (!LogUtil.shouldSkipLog("likeAiCoverSong")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: likeAiCoverSong, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // The fallback starts from an empty JSON object and is then marked with -1 codes and a
            // message that tells parse errors, timeouts and other failures apart.
            GsonHelper.fromJsonString("{}", LikeAIWorkResponse::class.java).apply {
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
