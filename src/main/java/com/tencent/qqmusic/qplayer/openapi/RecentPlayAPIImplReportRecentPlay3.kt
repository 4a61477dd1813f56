/*
 * Builds a suspend block on CoroutineScope that reports a recent play identified by a string id
 * and play type; the block does nothing until it is invoked. It builds a ReportRecentReqNew and
 * sends it to the RPC URL chosen from the global environment and host, then parses the reply into
 * a BaseResponse. A caught exception is logged and converted into a BaseResponse whose ret and
 * subRet are -1, with a message chosen by exception type. The final response maps to
 * success(true), or otherwise goes through createFromServerResp, and is handed to
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.recent.ReportRecentReqNew
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reports a recent play by id and play type and passes the outcome to [onResult].
 */
internal fun reportRecentPlayByIdBlock(
    id: String,
    playType: Int,
    onResult: (OpenApiResponse<Boolean>) -> Unit
): suspend CoroutineScope.() -> Unit = {
    val request: BaseEdgeRequest = ReportRecentReqNew(id, playType)
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val response = suspendCancellableCoroutine<BaseResponse> { continuation ->
        val result: BaseResponse? = try {
            // The parsed reply is mapped onto BaseResponse. The "reportRecentPlay" method name
            // matches the one used for log muting and in the error message.
            GsonHelper.parseJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "reportRecentPlay"),
                BaseResponse::class.java
            )
        } catch (e: Exception) {
            // Every caught exception is reported to the monitor first, whether or not local
            // logging is muted.
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/RecentPlayAPIImpl\$reportRecentPlay\$3",
                "invokeSuspend"
            )
            // The error log is written only when the "reportRecentPlay" log is not muted. It
            // records the request command and signature for tracing.
            if (!LogUtil.isLogMuted("reportRecentPlay")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: reportRecentPlay, cmd: " + request.requestCmd + ", sign: " +
                        request.reqSign + ", err: ",
                    e
                )
            }
            // A failed request is turned into an error response instead of being thrown
            val failure = GsonHelper.parseJson("{}", BaseResponse::class.java).apply {
                // The response parsed from "{}" has default fields, and both codes are forced to
                // -1 for any caught failure.
                ret = -1
                subRet = -1
            }
            // The prefix is chosen by exception type: malformed JSON, socket timeout, or anything
            // else. Each prefix is followed by e.message, which appears as "null" when the
            // exception has no message.
            when (e) {
                is JsonSyntaxException -> failure.errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                is SocketTimeoutException -> failure.errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                else -> failure.errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
            }
            // The catch branch yields this object, so result is either the server reply or this
            // failure response.
            failure
        }
        // The request runs synchronously inside this block, so the continuation is resumed before
        // suspendCancellableCoroutine returns.
        continuation.resume(result!!)
    }
    val apiResponse: OpenApiResponse<Boolean> =
        if (response.isSuccess()) OpenApiResponse.success(true) else NetworkClient.createFromServerResp(response)
    NetworkClient.onReturn(onResult, apiResponse)
}
