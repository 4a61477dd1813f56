/*
 * Requests the current user's AI profile and passes the outcome to a callback. The scene is fixed
 * at "3". The network call runs inside a suspension that resumes at once on the calling thread.
 * Any exception is turned into a profile object marked as failed, so the callback is reached on
 * both success and failure.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.OpiGetUserProfileRsp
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

private suspend fun fetchUserInfo(callback: (OpenApiResponse<OpiGetUserProfileRsp>) -> Unit) {
    val request = BaseOPIPostRequestBuilder().setCmd("fcg_ai_get_user_profile.fcg")
        .setKV("scene", "3").build()
    // The URL is chosen from the global RPC environment and host at call time.
    val cgiUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val response = suspendCancellableCoroutine<OpiGetUserProfileRsp> { continuation ->
        val result = try {
            val json = NetworkClient.doGetJsonObject(cgiUrl, request, false, true, 0, "fetchUserInfo")
            // A parsed body may still report a server-side failure; that is checked after
            // resuming.
            GsonHelper.fromJsonElement(json, OpiGetUserProfileRsp::class.java)
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/ai/function/AICommonImpl\$fetchUserInfo\$1", "invokeSuspend")
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient", "fetchResponse\$default")
            if (!LogUtil.isFiltered("fetchUserInfo")) {
                QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: fetchUserInfo, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ", e)
            }
            // The fallback is parsed from an empty JSON object, then ret and subRet are set to -1.
            // Its message names a parse error, a timeout or a generic failure.
            GsonHelper.fromJsonString("{}", OpiGetUserProfileRsp::class.java).apply {
                ret = -1
                subRet = -1
                this.errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
            }
        }
        // Resumed exactly once with either the parsed or the fallback object. No cancellation
        // handler is registered.
        continuation.resume(result)
    }
    // A failed response is converted by NetworkClient from the server fields, including the -1
    // codes set above.
    val res = when {
        response.isSuccess -> OpenApiResponse.success(response)
        else -> NetworkClient.createFromServerResp(response)
    }
    NetworkClient.onReturn(callback, res)
}
