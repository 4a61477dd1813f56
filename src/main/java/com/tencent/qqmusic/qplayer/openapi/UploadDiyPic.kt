/*
 * Builds a coroutine block that sends picture data with a qtype and qrcode to the RPC endpoint and
 * reports a String result to the listener. It has the same shape as the free-trial request: a
 * synchronous call inside suspendCancellableCoroutine, with request or parsing exceptions turned
 * into a fallback BaseResponse. That fallback has ret and subRet set to -1 and an errorMsg keyed
 * to the exception kind. On success the reply's errorMsg field is handed to the listener as the
 * payload; on failure NetworkClient.createFromServerResp converts the whole reply.
 * uploadDiyPicOnError handles exceptions that escape the block.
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
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Uploads a custom picture and reports the server message to [listener].
 */
internal fun uploadDiyPicTask(
    qtype: Int,
    qrcode: String,
    pictureData: String,
    listener: (OpenApiResponse<String>) -> Unit
): suspend CoroutineScope.() -> Unit = {
    val request = BaseOPIPostRequestBuilder().setCmd("ProcessPicture")
        .setKV("qtype", qtype).setKV("qrcode", qrcode).setKV("pictureData", pictureData).build()
    val commUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val response = suspendCancellableCoroutine<BaseResponse> { continuation ->
        val parsed: BaseResponse? = try {
            // The fixed arguments match those of the free-trial call; only the method label
            // differs, and the same label drives the blacklist check and the log message.
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(commUrl, request, false, true, 0, "uploadDiyPic"),
                BaseResponse::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/PlayerStyleAPIImpl\$uploadDiyPic\$1",
                "invokeSuspend"
            )
            // When the label is blacklisted, the log line is suppressed but the fallback response
            // is still returned.
            if (!LogUtil.isBlackListMsg("uploadDiyPic")) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: uploadDiyPic, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // Request or parsing failed: answer with an error response instead
            GsonHelper.fromJsonString("{}", BaseResponse::class.java).apply {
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
        // Resumes once, with either the parsed reply or the fallback built in the catch.
        continuation.resume(parsed!!)
    }

    if (response.isSuccess()) {
        // On success the server's message text is returned as the result value rather than treated
        // as an error.
        val result = OpenApiResponse.success(response.errorMsg)
        NetworkClient.onReturn(listener, result)
    } else {
        // A failed reply, including the fallback from the catch, is converted with its ret, subRet
        // and errorMsg into the listener's String result.
        NetworkClient.onReturn(listener, NetworkClient.createFromServerResp(response))
    }
}
