/*
 * Requests a voucher list from the backend and passes the parsed AICoverVoucherListResponse to an
 * optional callback. A POST request is built from the status, passback, count and a fixed scene.
 * It is sent to the RPC URL for the current environment and parsed inside a cancellable
 * continuation. Any exception from the call or the parsing becomes a response with ret and subRet
 * of -1 and an error message, so a non-null callback receives a response object even when the call
 * throws.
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
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun getVoucherList(
    status: VoucherGetStatus,
    passback: String,
    num: Int,
    callback: ((AICoverVoucherListResponse) -> Unit)?
) {

    val builder = BaseOPIPostRequestBuilder()
        .setCmd("fcg_ai_query_voucher.fcg")
    // The status contributes its value field, not the enum itself, as the mod parameter.
    builder.setKV("mod", status.value)
    builder.setKV("passback", passback)
    builder.setKV("num", num)
    builder.setKV("scene", "3")
    val request = builder.build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    // The request itself is blocking; its result is handed back through a cancellable continuation.
    val resp = suspendCancellableCoroutine<AICoverVoucherListResponse> { cont ->
        val response = try {
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "getVoucherList"),
                AICoverVoucherListResponse::class.java
            )
        } catch (e: Exception) {
            // Logging can be switched off per method name; the command and request signature
            // identify which call failed.
            if (!LogUtil.isMethodLogDisabled("getVoucherList")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: getVoucherList, cmd: " + request.requestCmd + ", sign: " +
                        request.reqSign + ", err: ",
                    e
                )
            }
            val failed = GsonHelper.fromJson("{}", AICoverVoucherListResponse::class.java).apply {
                ret = -1
                subRet = -1
            }
            // The prefix is chosen by exception type (JSON syntax error, socket timeout, anything
            // else) and the exception's own message is appended, so a timeout yields the timeout
            // prefix followed by its text.
            failed.errorMsg = when (e) {
                is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
            }
            failed
        }
        cont.resume(response!!)
    }

    // This runs after the continuation resumes. With a null callback the request is still sent and
    // its result is dropped.
    callback?.invoke(resp)
}
