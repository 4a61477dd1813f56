/*
 * Queries the payment status of one order by id and passes the parsed AICoverWorkPayStatusResponse
 * to the optional callback. Any Exception from the network call or from Gson parsing is logged
 * unless muted and replaced by a response with ret and subRet of -1 and a categorized errorMsg.
 * With a null callback the request still runs, but its result is discarded.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICoverWorkPayStatusResponse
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

internal class FetchAIPayStatusSuspend(
    private val orderId: String,
    private val callback: ((AICoverWorkPayStatusResponse) -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val request = BaseOPIPostRequestBuilder()
            .setCmd("fcg_ai_get_order_status.fcg")
            .setKV("order_id", orderId)
            .build()
        // The endpoint is resolved from the global RPC environment and host on every invoke.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val tag = "fetchAiPayStatus"

        // Both branches yield a value and resume the continuation synchronously inside the block.
        val response = suspendCancellableCoroutine<AICoverWorkPayStatusResponse> { continuation ->
            val result = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, tag),
                    AICoverWorkPayStatusResponse::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.isLogMuted(tag)) {
                    QLog.errorWithCause(
                        "NetworkClient",
                        "[doGetString] fail! method: " + tag + ", cmd: " + request.requestCmd + ", sign: "
                            + request.reqSign + ", err: ",
                        e
                    )
                }
                // Parsing empty JSON gives a default response, and the two -1 codes mark it as
                // failed.
                val failed = GsonHelper.fromJsonString("{}", AICoverWorkPayStatusResponse::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // JSON parse errors and socket timeouts get their own prefixes, and everything
                // else uses the generic one; each is followed by e.message.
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

        callback?.invoke(response)
    }
}
