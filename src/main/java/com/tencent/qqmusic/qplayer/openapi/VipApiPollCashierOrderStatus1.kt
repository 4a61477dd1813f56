/*
 * Queries the state of one cashier order by its order id with a single RPC POST, and reports the
 * result through the callback as an OpenApiResponse<Int>. The request runs synchronously inside
 * suspendCancellableCoroutine. Exceptions from the request or from parsing do not escape. Instead
 * they become a local failure response with a message chosen by exception type, which then follows
 * the same error path as a server-side failure.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.vip.CashierOrderStatusResp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 查询收银台订单状态
 */
internal class VipApiPollCashierOrderStatus1(private val orderId: String, private val callback: (OpenApiResponse<Int>) -> Unit) {
    /**
     * Must be called from a coroutine, and the network call runs on the caller's thread, because
     * the suspendCancellableCoroutine block executes in place.
     */
    suspend fun invoke() {
        val req = BaseOPIPostRequestBuilder()
            .setCmd("QueryCashierOrderStatus")
            .setKV("orderID", orderId)
            .build()

        // The RPC URL is chosen from the global environment and host type each time invoke runs.
        val url = UrlConfig.selectRpcUrl(
            Global.getRpcEnv(),
            Global.getRpcHostType()
        )
        // No cancellation handler is registered, and the block resumes exactly once, with either
        // the parsed response or the synthesized failure.
        val rsp = suspendCancellableCoroutine<CashierOrderStatusResp> { continuation ->
            val result = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, req, false, true, 0, "pollCashierOrderStatus"),
                    CashierOrderStatusResp::class.java
                )
            } catch (e: Exception) {
                // Logging can be suppressed per method name, but the failure response is built
                // either way.
                if (!LogUtil.shouldIgnoreLog("pollCashierOrderStatus")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: pollCashierOrderStatus, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                        e
                    )
                }
                // 请求或解析失败时返回带错误信息的空响应
                val failRsp = GsonHelper.fromJsonString("{}", CashierOrderStatusResp::class.java).apply {
                    // -1 in both codes marks a client-side failure rather than a server reply.
                    ret = -1
                    subRet = -1
                }
                // For example, a SocketTimeoutException yields errorMsg "接口请求超时: " followed by the
                // exception message.
                failRsp.errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
                failRsp
            }
            continuation.resume(result)
        }

        // Only the state field is passed on when the call succeeds. Local failures with -1 codes
        // go to createFromServerResp like server errors.
        val response: OpenApiResponse<Int> = if (rsp.isSuccess()) {
            OpenApiResponse.success(rsp.state)
        } else {
            NetworkClient.createFromServerResp(rsp)
        }

        NetworkClient.onReturn(callback, response)
    }
}
