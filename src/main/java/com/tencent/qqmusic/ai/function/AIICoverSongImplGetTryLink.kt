/*
 * Asks the RPC endpoint for a song's audition link and passes the parsed AITryLinkResponse to an
 * optional callback. The request is built, the URL is selected, and the call runs inside
 * suspendCancellableCoroutine. Any Exception there is turned into a response with ret and subRet
 * of -1 and an errorMsg chosen by exception type, so callers receive an object instead of the
 * exception.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AICoverSongCreateType
import com.tencent.qqmusic.ai.entity.AITryLinkResponse
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * AIICover歌曲 - 获取试听链接
 */
 suspend fun getTryLink(songMid: String, type: AICoverSongCreateType, callback: ((AITryLinkResponse) -> Unit)?) {
    // The song mid and the id of the creation type are sent, and update_audition is always 1.
    val request = BaseOPIPostRequestBuilder()
        .setCmd("fcg_ai_get_audition.fcg")
        .setKV("song_mid", songMid)
        .setKV("update_audition", 1)
        .setKV("type", type.id)
        .build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    val result = suspendCancellableCoroutine<AITryLinkResponse> { continuation ->
        val response = try {
            // This runs synchronously on the caller's thread, and the continuation is resumed
            // before the block returns.
            val markedJsonElement = NetworkClient.doGetJsonObject(
                url,
                request,
                false,
                true,
                0,
                "getTryLink"
            )

            GsonHelper.fromJsonElement(markedJsonElement, AITryLinkResponse::class.java)
        } catch (e: Exception) {
            if (!LogUtil.isLogFiltered("getTryLink")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: getTryLink, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // Example: a JsonSyntaxException with message m gives errorMsg "Json数据解析失败: m". Any
            // other non-timeout Exception gets the "请求失败: " prefix.
            val baseResult = GsonHelper.fromJsonString("{}", AITryLinkResponse::class.java)
            baseResult.ret = -1
            baseResult.subRet = -1
            
            // 根据异常类型添加具体的错误信息
            baseResult.errorMsg = when (e) {
                is com.google.gson.JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is java.net.SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
            
            baseResult
        }
        continuation.resume(response)
    }

    // A null callback discards the result.
    callback?.invoke(result)
}
