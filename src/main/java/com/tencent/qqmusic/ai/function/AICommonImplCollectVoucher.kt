/*
 * Requests a voucher for a scene and activity from the RPC endpoint and passes the parsed server
 * response, or a failure response built locally, to an optional callback. The suspend function
 * builds a POST request, resolves the URL from the global RPC environment and host on each call,
 * and turns any caught Exception into a BaseResponse with ret and subRet set to -1. The second
 * function returns a Throwable handler that reports an error to the same kind of callback, with
 * the stack trace as the message.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException

internal suspend fun collectVoucher(
    scene: Int, activityId: String,
    callback: ((response: BaseResponse) -> Unit)? = null,
) {
    val req = BaseOPIPostRequestBuilder()
        .setCmd("fcg_get_voucher.fcg")
        .setKV("scene", scene.toString())
        .setKV("activity_id", activityId)
        .build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    val response: BaseResponse = try {
        val responseBody = NetworkClient.doGetJsonObject(url, req, false, true, 0, "collectVoucher")
        val resp: BaseResponse = GsonHelper.fromJsonElement(responseBody, BaseResponse::class.java)
        resp
    } catch (e: Exception) {
        // Only the log line depends on this tag check; the failure response below is built either
        // way.
        if (!LogUtil.isLogIgnored("collectVoucher")) {
            QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: ${"collectVoucher"}, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
        }
        val resp = GsonHelper.fromJsonString("{}", BaseResponse::class.java).apply {
            this.ret = -1
            this.subRet = -1
            // The message prefix is chosen by exception type, so a parse error, a socket timeout
            // and any other failure can be told apart.
            this.errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
        }
        resp
    }
    // With a null callback the request still runs, but its result is dropped.
    callback?.invoke(response)
}

internal fun collectVoucherFailure(callback: ((response: BaseResponse) -> Unit)? = null): (Throwable) -> Unit = { e ->
    callback?.invoke(BaseResponse().apply {
        // Only errorMsg is set here; ret and subRet keep the defaults of BaseResponse().
        this.errorMsg = Log.getStackTraceString(e)
    })
}
