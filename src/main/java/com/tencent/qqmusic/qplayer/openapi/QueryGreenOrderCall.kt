/*
 * Queries the status of a green package order. It builds a request from the key plus a hex-encoded
 * encryptPayload of the order id and a timestamp in seconds, fetches it synchronously inside
 * suspendCancellableCoroutine, and turns any exception into a response with ret and subRet set to
 * -1. A successful reply's vipInfo is mapped into an OrderInfo, and the result is passed to
 * callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.OrderInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.HexUtils
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.vip.CreateGreenPackageOrderReq
import com.tencent.qqmusic.qplayer.openapi.network.vip.QueryGreenPackageOrderResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun OpenApiImpl.queryGreenOrder(
    key: String,
    orderId: String,
    callback: (OpenApiResponse<OrderInfo>) -> Unit,
) {
    val createMgReq = CreateGreenPackageOrderReq(2,
                                                    key)
    // The time in seconds comes from the NTP-corrected clock, for example 1_700_000_123_456 ms
    // becomes 1_700_000_123. The same value goes into the payload and into the timestamp field, so
    // the two always match.
    val timestamp = NTPTimeManager.getCurrentTimeMillis() / 1000
    QLog.info("OpenApiImpl", "查询发货, orderId=$orderId")
    // The order id is sent only in this hex form of encryptPayload's output, although the log line
    // above prints it in plain text.
    createMgReq.tradeInfo = HexUtils
        .toHexString(encryptPayload(orderId, timestamp))
    createMgReq.timestamp = timestamp
    // matchId carries the same key that was passed to the constructor.
    createMgReq.matchId = key

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    val queryResp: QueryGreenPackageOrderResp = suspendCancellableCoroutine { cont ->
        val result = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, createMgReq, false, true, 0, "queryGreenOrder"),
                QueryGreenPackageOrderResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl\$queryGreenOrder\$1",
                "invokeSuspend"
            )
            if (!LogUtil.shouldSkipLog("queryGreenOrder")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: queryGreenOrder, cmd: " + createMgReq.requestCmd +
                        ", sign: " + createMgReq.reqSign + ", err: ",
                    e
                )
            }
            // The fallback has the same shape as in the QR-code poll: empty-JSON defaults with
            // both codes set to -1, so it takes the non-success path below.
            val failed = GsonHelper.fromJsonString("{}", QueryGreenPackageOrderResp::class.java).apply {
                ret = -1
                subRet = -1
            }
            failed.errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: " + e.message
                is SocketTimeoutException -> "接口请求超时: " + e.message
                else -> "请求失败: " + e.message
            }
            failed
        }
        // All exceptions are caught above, so the coroutine resumes only with a response object.
        cont.resume(result)
    }
    // only read on success; a failed response may carry no vip info
    val greenOrder = queryResp.vipInfo
    val r: OpenApiResponse<OrderInfo> = if (queryResp.isSuccess) {
        // orderId comes from the caller's argument, and status, money, count and creation time
        // come from the server's vipInfo.
        OpenApiResponse.success(OrderInfo(orderId, greenOrder.orderStatus, greenOrder.money,
            greenOrder.num, greenOrder.createTime))
    } else {
        NetworkClient.createFromServerResp(queryResp)
    }
    // Unlike the QR-code poll, there is no separate caller here; only callback receives the
    // response.
    NetworkClient.onReturn(callback, r)
}
