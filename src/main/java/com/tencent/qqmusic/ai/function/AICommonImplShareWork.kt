/*
 * Requests sharing of a work for a given scene and delivers a GetShareWorkResult to a callback.
 * The request is built, then the network call and parse run inside suspendCancellableCoroutine,
 * which resumes with either the parsed result or a synthesized failure. Exceptions from the call
 * or the parse are logged and become a result with ret and subRet of -1 and an error message
 * chosen by exception type. The result is then passed through on success or converted with
 * createFromServerResp, and delivered via NetworkClient.onReturn.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.GetShareWorkResult
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun shareWork(
    scene: String,
    workId: String,
    callback: (OpenApiResponse<GetShareWorkResult>) -> Unit
) {
    // scene and work_id are both sent as top-level keys.
    val request = BaseOPIPostRequestBuilder()
        .setCmd("fcg_ai_share_work.fcg")
        .setKV("scene", scene)
        .setKV("work_id", workId)
        .build()
    val url = UrlConfig.getCgiUrl(Global.getCgiHost(), Global.getCgiEnv())
    // The request runs synchronously inside the block, so the calling thread waits for the whole
    // network round trip.
    val response = suspendCancellableCoroutine<GetShareWorkResult> { continuation ->
        val result = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "shareWork"),
                GetShareWorkResult::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/ai/function/AICommonImpl\$shareWork\$1",
                "invokeSuspend"
            )
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                "fetchResponse\$default"
            )
            // When logging is suppressed, only the error log is skipped; the failure result below
            // is still returned.
            if (!LogUtil.isLogSuppressed("shareWork")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: shareWork, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // On failure, reply with an empty response that carries the error
            val failed = GsonHelper.fromJsonString("{}", GetShareWorkResult::class.java).apply {
                // An empty JSON object yields a default GetShareWorkResult, whose codes are then
                // set to -1.
                ret = -1
                subRet = -1
            }
            // JSON parse errors, socket timeouts and all other exceptions each get their own
            // message prefix before the exception's message.
            if (e is JsonSyntaxException) {
                failed.errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
            } else if (e is SocketTimeoutException) {
                failed.errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
            } else {
                failed.errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
            }
            failed
        }
        continuation.resume(result!!)
    }
    NetworkClient.onReturn(
        callback,
        response.let {
            if (it.isSuccess)
                // On success, the whole parsed object is the payload. Otherwise
                // createFromServerResp gets the same object, including synthesized -1 failures.
                OpenApiResponse.success(it)
            else
                NetworkClient.createFromServerResp(it)
        }
    )
}
