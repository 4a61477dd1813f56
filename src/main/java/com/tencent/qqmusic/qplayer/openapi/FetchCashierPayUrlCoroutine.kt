/*
 * Creates a cashier order and gets its payment URL by posting the GenCashierPayUrl command with
 * the fields of CashierCreateOrderParams. run turns params.items and params.activityIds into JSON
 * arrays, then adds cOrder, offerID and totalAmount as key-value pairs. It posts the request to
 * the RPC URL chosen from the debug flag and RPC host. Fetch or parse exceptions are logged and
 * turned into a built failure response, as in the gears fetch. On success the order fields are
 * wrapped in CashierOrderInfo. Either way the result goes to the callback through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.CashierCreateOrderParams
import com.tencent.qqmusic.openapisdk.model.vip.CashierOrderInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.vip.CashierCreateOrderResp
import java.net.SocketTimeoutException

private class FetchCashierPayUrlCoroutine(
    private val params: CashierCreateOrderParams,
    private val callback: (OpenApiResponse<CashierOrderInfo?>) -> Unit
) {
    suspend fun run() {
        // Each item becomes one object with productID, quantity and skuID. An empty items list
        // sends an empty array.
        val orderItems = JsonArray()
        params.items.forEach { item ->
            val itemObj = JsonObject()
            itemObj.addProperty("productID", item.productId)
            itemObj.addProperty("quantity", item.quantity)
            itemObj.addProperty("skuID", item.skuId)
            orderItems.add(itemObj)
        }
        // The array is created before the null-safe forEach, so a null activityIds still sends
        // activityIDs as an empty array.
        val activityIds = JsonArray()
        params.activityIds?.forEach { id->
            activityIds.add(id)
        }
        val requestBuilder = BaseOPIPostRequestBuilder()
            .setCmd("GenCashierPayUrl")
            .setKV("cOrder",params.cOrder)
            .setKV("offerID",params.offerId)
            .setKV("totalAmount",params.totalAmount)
            .setObject("activityIDs",activityIds)
            .setObject("items",orderItems)
        val request = requestBuilder.build()
        val requestUrl = UrlConfig
            .selectRpcUrl(
                Global.isDebugEnv(),
                Global.getRpcHost()
            )
        
        // Assigned in both the try and the catch branch, so it is always set before isSuccess is
        // read.
        var resp: CashierCreateOrderResp
        try {
            val respJson = NetworkClient.doGetJsonObject(
                requestUrl,
                request,
                false,
                true,
                0,
                "fetchCashierPayUrl"
            )
            resp = GsonHelper.fromJsonElement(respJson, CashierCreateOrderResp::class.java)
        } catch (e: Exception) {
            if (!LogUtil.isBlackListMsg("fetchCashierPayUrl")) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchCashierPayUrl, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // Builds an empty response from "{}", sets ret and subRet to -1, and picks the message
            // by exception type: JSON syntax error, socket timeout, or any other failure.
            resp = GsonHelper.fromJsonString("{}", CashierCreateOrderResp::class.java)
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
        // Unlike the gears fetch, success has no null check. orderId, payUrl, expireAt and
        // expireSeconds are passed to CashierOrderInfo as they are.
        val returnData = if (resp.isSuccess) {
            val info = CashierOrderInfo(resp.orderId,resp.payUrl,resp.expireAt,resp.expireSeconds)
            OpenApiResponse.success<CashierOrderInfo?>(info)
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(callback, returnData)
    }
    
}
