/*
 * Builds a coroutine block that asks the RPC endpoint to start a time-limited free trial for one
 * bizId and reports a Boolean result to the listener. The network call runs synchronously inside
 * suspendCancellableCoroutine. Any request or parsing exception becomes a stand-alone error
 * response, so the checks below see one response type on every path. Success needs both a
 * successful reply and a per-bizId code that impl accepts; otherwise the item's own message, if
 * any, replaces errorMsg before the reply becomes the listener's result. Exceptions that escape
 * the block are left to openFreeLimitedTimeOnError.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.FreeInfo
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.StartDurationFreeRsp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests a limited-time free trial for [bizId] and reports the outcome to [listener].
 */
internal fun openFreeLimitedTimeTask(
    bizType: Long?,
    bizId: String,
    impl: PlayerStyleAPIImpl,
    listener: (OpenApiResponse<Boolean>) -> Unit
): suspend CoroutineScope.() -> Unit = task@{
    // bizids is sent as a one-element list, and the reply's freeResult map is later looked up by
    // the same bizId string.
    val request = BaseOPIPostRequestBuilder().setCmd("StartDurationFree")
        .setKV("biz_type", bizType).setObject("bizids", mutableListOf(bizId)).build()
    val commUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The block resumes once, with either the parsed reply or the fallback built in the catch.
    val rsp = suspendCancellableCoroutine<StartDurationFreeRsp> { continuation ->
        val response: StartDurationFreeRsp? = try {
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(commUrl, request, false, true, 0, "openFreeLimitedTime"),
                StartDurationFreeRsp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/PlayerStyleAPIImpl\$openFreeLimitedTime\$1",
                "invokeSuspend"
            )
            // Logging is skipped for method names that LogUtil blacklists; the fallback response
            // is built either way.
            if (!LogUtil.isBlackListMsg("openFreeLimitedTime")) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: openFreeLimitedTime, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // Request or parsing failed: answer with an error response instead
            GsonHelper.fromJsonString("{}", StartDurationFreeRsp::class.java).apply {
                // Both codes are set to -1, and errorMsg is prefixed by exception kind: JSON
                // syntax errors first, then socket timeouts, then everything else.
                ret = -1
                subRet = -1
                if (e is JsonSyntaxException) {
                    errorMsg = "Json数据解析失败: " + e.message
                } else if (e is SocketTimeoutException) {
                    errorMsg = "接口请求超时: " + e.message
                } else {
                    errorMsg = "请求失败: " + e.message
                }
            }
        }
        continuation.resume(response!!)
    }

    if (rsp.isSuccess()) {
        val freeResult: FreeInfo? = rsp.freeResult[bizId]
        // A successful reply is not enough: the entry for bizId must carry a code that
        // impl.isValidStyleType accepts, and a missing entry passes a null code to that check.
        // When the check fails, control falls through to the error path below.
        if (impl.isValidStyleType(freeResult?.code)) {
            val result = OpenApiResponse.success(true)
            NetworkClient.onReturn(listener, result)
            return@task
        }
    }

    // Reached on failure or on a success whose item code was rejected; a non-null per-item msg
    // overrides the top-level errorMsg, so the listener sees the more specific reason.
    val freeInfo: FreeInfo? = rsp.freeResult.get(bizId)
    if (freeInfo != null) {
        val msg = freeInfo.msg
        if (msg != null) {
            rsp.errorMsg = msg
        }
    }

    // Converts the reply, including any errorMsg set just above, into the listener's Boolean
    // result.
    val result = NetworkClient.createFromServerResp<Boolean>(rsp)
    NetworkClient.onReturn(listener, result)
}
