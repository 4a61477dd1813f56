/*
 * Requests a checkout web URL over RPC and hands the outcome to a caller-supplied callback. The
 * class is itself a suspending function on a CoroutineScope. invoke builds a GetCashierWebURL POST
 * request and picks the RPC endpoint. It runs the request inside suspendCancellableCoroutine and
 * maps the parsed reply to an OpenApiResponse. An exception thrown while fetching or parsing
 * becomes a failed reply object instead of propagating, so both paths end at
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.CheckoutUrlInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetCheckoutUrlApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal class VipApiImplGetCheckoutUrl1(
    private val callback: (OpenApiResponse<CheckoutUrlInfo>) -> Unit,
    private val cOrder: String,
    private val urlType: Int,
    private val code: Int,
    private val scene: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val builder = BaseOPIPostRequestBuilder()
        // The order, URL type, code and scene come from the constructor, while blockID is read
        // from BlockManage when the request is built.
        builder.setCmd("GetCashierWebURL").setKV("cOrder", cOrder).setKV("urlType", urlType).setKV("code", code).setKV("scene", scene).setKV("blockID", BlockManage.getBlockId())
        val request: BaseEdgeRequest = builder.build()
        // The endpoint depends on the current QUIC setting and RPC host, both read on every
        // invocation.
        val rpcUrl = UrlConfig.selectRpcUrl(Global.quicEnabled(), Global.rpcHost())
        // The request itself is blocking; the result is handed over through a cancellable continuation.
        val server: GetCheckoutUrlApiResp = suspendCancellableCoroutine { cont ->
            val resp: GetCheckoutUrlApiResp? = try {
                // The JSON object returned by the network call is mapped onto
                // GetCheckoutUrlApiResp, and any exception thrown by the call or the mapping goes
                // to the catch below.
                GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(rpcUrl, request, false, true, 0, "GetCashierWebURL"), GetCheckoutUrlApiResp::class.java)
            } catch (ex: Exception) {
                MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/openapi/VipApiImpl\$getCheckoutUrl\$1", "invokeSuspend")
                // The error log is written only when this method name is not on LogUtil's black
                // list; the exception is still recorded above either way.
                if (!LogUtil.isBlackListMsg("GetCashierWebURL")) {
                    QLog.e("NetworkClient", "[doGetString] fail! method: GetCashierWebURL, cmd: " + request.requestCmd + ", sign: " + request.reqSign + ", err: ", ex)
                }
                // Empty response marked as failed, carrying the error description
                val errorResp = GsonHelper.fromJson("{}", GetCheckoutUrlApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // The message prefix is chosen by exception type (JSON syntax, socket timeout or
                // anything else) and followed by ex.message, which becomes the text "null" when
                // the exception has none.
                errorResp.errorMsg = when (ex) {
                    is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + ex.message
                    is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + ex.message
                    else -> "\u8bf7\u6c42\u5931\u8d25: " + ex.message
                }
                errorResp
            }
            // The block resumes the continuation before returning, so the coroutine gets its value
            // without actually suspending.
            cont.resume(resp!!)
        }
        // On success payUrl, expireSeconds and expireAt become a CheckoutUrlInfo; otherwise
        // createFromServerResp builds the failure from the reply's error fields, including the one
        // made in the catch.
        val openApiResponse: OpenApiResponse<CheckoutUrlInfo> = if (server.isSuccess()) OpenApiResponse.success(CheckoutUrlInfo(server.payUrl, server.expireSeconds, server.expireAt)) else NetworkClient.createFromServerResp(server)
        NetworkClient.onReturn(callback, openApiResponse)
    }
}
