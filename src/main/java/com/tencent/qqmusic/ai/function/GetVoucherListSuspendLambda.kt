/*
 * Fetches one page of AI cover vouchers over RPC and passes the response to the optional callback.
 * The request carries the voucher status, the passback cursor, the page size and the scene. Any
 * exception from the network call or from JSON parsing is logged and turned into a failed
 * response, so such a failure still reaches the callback.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICoverVoucherListResponse
import com.tencent.qqmusic.ai.entity.VoucherGetStatus
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException

// AICommonImpl.getVoucherList中执行的协程体：查询券列表并回调结果
@Suppress("unused")
class GetVoucherListSuspendLambda(
    private val status: VoucherGetStatus,
    private val passback: String,
    private val num: Int,
    private val scene: Int,
    private val callback: ((AICoverVoucherListResponse) -> Unit)?
) {
    suspend fun invoke() {
        val switches4 = SwordSwitches.switches4
        // Bit 0 of switches4[1259] gates the proxy; a supported result skips both the request and
        // the callback.
        if (switches4 != null && (switches4[1259].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 43673)
            if (result.isSupported) {
                return
            }
        }
        val request = BaseOPIPostRequestBuilder()
            .setCmd("fcg_ai_query_voucher.fcg")
        request.setKV("mod", status.value)
        request.setKV("passback", passback)
        request.setKV("num", num)
        // num is passed as an Int, while scene is sent as its string form.
        request.setKV("scene", scene.toString())
        val edgeRequest = request.build()
        val baseUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The same "getVoucherList" name is checked by LogUtil.shouldSkipLog in the catch block,
        // which decides whether the error is written to QLog.
        val response: AICoverVoucherListResponse = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(baseUrl, edgeRequest, false, true, 0, "getVoucherList"),
                AICoverVoucherListResponse::class.java
            )
        } catch (e: Exception) {
            // Each exception is recorded twice, once under the coroutine body's name and once
            // under the network fetch's name, before the optional error log.
            MethodCallLogger.logException(
                e, "com/tencent/qqmusic/ai/function/AICommonImpl\$getVoucherList\$1", "invokeSuspend"
            )
            MethodCallLogger.logException(
                e, "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient", "fetchResponse\$default"
            )
            if (!LogUtil.shouldSkipLog("getVoucherList")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: getVoucherList, cmd: " + edgeRequest.requestCmd + ", sign: " +
                        edgeRequest.reqSign + ", err: ",
                    e
                )
            }
            // 请求或解析失败时返回带错误信息的空响应
            GsonHelper.fromJsonString("{}", AICoverVoucherListResponse::class.java).apply {
                // The -1 codes mark the response built from "{}" as failed. errorMsg prefixes the
                // exception message by its kind, so a SocketTimeoutException with message
                // "timeout" gives the timeout prefix followed by "timeout".
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> "接口请求超时: " + e.message
                    else -> "请求失败: " + e.message
                }
            }
        }
        // This is reached with either the parsed response or the failed one; if callback is null,
        // the result is dropped.
        callback?.invoke(response)
    }
}
