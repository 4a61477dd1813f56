/*
 * Sends an update command that changes a personal timbre's name and mod type, then reports the
 * outcome to a callback. The request is built first. The network call and JSON parse run inside
 * suspendCancellableCoroutine, which resumes with either the parsed BaseResponse or a synthesized
 * failure. Exceptions from the call or the parse are logged and turned into a response with ret
 * and subRet of -1 and an error message chosen by exception type. Finally the response is mapped
 * to a Boolean OpenApiResponse and handed to NetworkClient.onReturn.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun setPersonalTimbre(
    timbreId: Long,
    callback: (OpenApiResponse<Boolean>) -> Unit,
    timbreName: String,
    timbreModType: Int
) {
    // timbreID sits at the top level, while the new name and mod type are nested inside the
    // updatePara object.
    val request = BaseOPIPostRequestBuilder()
        .setCmd("OpiCmdAiVocal")
        .setKV("cmd", "update")
        .setKV("timbreID", timbreId)
        .setObject("updatePara", JsonObject().apply {
            addProperty("timbreName", timbreName)
            addProperty("timbreModType", timbreModType)
        })
        .build()
    val url = UrlConfig.getCgiUrl(Global.getCgiHost(), Global.getCgiEnv())
    // The block runs the request synchronously and resumes immediately, so the calling thread is
    // held for the whole network call.
    val response = suspendCancellableCoroutine<BaseResponse> { continuation ->
        val result = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "setPersonalTimbre"),
                BaseResponse::class.java
            )
        } catch (e: Exception) {
            // The same exception is recorded twice, under two different class and method labels.
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/ai/function/AICommonImpl\$setPersonalTimbre\$1",
                "invokeSuspend"
            )
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                "fetchResponse\$default"
            )
            // Only the error log is skipped when logging is suppressed for this method name; the
            // failure response is still built.
            if (!LogUtil.isLogSuppressed("setPersonalTimbre")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: setPersonalTimbre, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // On failure, reply with an empty response that carries the error
            val failed = GsonHelper.fromJsonString("{}", BaseResponse::class.java).apply {
                // Parsing "{}" gives an object with default fields, and both codes are then forced
                // to -1.
                ret = -1
                subRet = -1
            }
            // The message prefix depends on the exception type: JSON parse errors, socket timeouts
            // and all other exceptions each get their own text, followed by the exception's
            // message.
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
            // Success carries only true. On failure, the server's or the synthesized ret, subRet
            // and errorMsg are forwarded, with false as the last argument.
            if (it.isSuccess)
                OpenApiResponse.success(true)
            else
                OpenApiResponse.failure(it.ret, it.subRet, it.errorMsg, false)
        }
    )
}
