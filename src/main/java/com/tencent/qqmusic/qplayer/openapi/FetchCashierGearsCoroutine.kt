/*
 * Fetches the cashier gear list by posting the ListCashierGears command to the RPC URL chosen from
 * the debug flag and RPC host, and reports the outcome through NetworkClient.onReturn. The
 * response is mapped to CashierGearResp. Any exception during the fetch or the parse is logged and
 * replaced by a built failure response, so the success check runs on both paths. Exceptions raised
 * outside the try, such as while building the request, are not caught here.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.CashierGears
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.vip.CashierGearResp
import java.net.SocketTimeoutException

private class FetchCashierGearsCoroutine(
    private val callback: (OpenApiResponse<CashierGears?>) -> Unit
) {
    suspend fun run() {
        val requestBuilder = BaseOPIPostRequestBuilder()
            .setCmd("ListCashierGears")
        val request = requestBuilder.build()
        val requestUrl = UrlConfig
            .selectRpcUrl(
                Global.isDebugEnv(),
                Global.getRpcHost()
            )

        // Left unassigned here because both the try and the catch branch set it before the success
        // check reads it.
        var resp: CashierGearResp
        try {
            val respJson = NetworkClient.doGetJsonObject(
                requestUrl,
                request,
                false,
                true,
                0,
                "fetchCashierGears"
            )
            resp = GsonHelper.fromJsonElement(respJson, CashierGearResp::class.java)
        } catch (e: Exception) {
            if (!LogUtil.isBlackListMsg("fetchCashierGears")) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchCashierGears, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // Builds an empty response from "{}", sets ret and subRet to -1, and picks the error
            // message by exception type: JSON syntax error, socket timeout, or any other failure.
            resp = GsonHelper.fromJsonString("{}", CashierGearResp::class.java)
            resp.ret = -1
            resp.subRet = -1
            resp.errorMsg = when (e) {
                is JsonSyntaxException -> {
                    "Json数据解析失败: ${e.message}"
                }
                is SocketTimeoutException -> {
                    "接口请求超时: ${e.message}"
                }
                else -> "请求失败: ${e.message}"
            }
        }
        // A successful response whose cashier is null is still reported as a failure with a fixed
        // message. Non-success responses, including the one built in the catch, go to
        // createFromServerResp.
        val returnData = if (resp.isSuccess) {
            if (resp.cashier != null) {
                OpenApiResponse.success<CashierGears?>(resp.cashier)
            } else {
                OpenApiResponse.failure<CashierGears?>("服务端数据异常")
            }
        } else {
            NetworkClient.createFromServerResp<CashierGears?>(resp)
        }
        NetworkClient.onReturn(callback, returnData)
    }

}
