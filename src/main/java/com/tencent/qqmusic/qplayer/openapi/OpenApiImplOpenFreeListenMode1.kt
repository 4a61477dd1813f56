/*
 * Sends the request that turns the free-listen mode on and reports the result to a callback as
 * true or as an error. The request carries no parameters, and its JSON reply is parsed into a base
 * response. Any exception is turned into a failed response with ret and subRet set to -1 and a
 * message chosen by exception type.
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
import com.tencent.qqmusic.qplayer.openapi.network.base.NoParamRequest
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 打开免听开关
 */
internal suspend fun openFreeListenMode(
    callback: (OpenApiResponse<Boolean?>) -> Unit
) {
    // The request is built from the command name alone; no other parameters are set on it.
    val request = NoParamRequest("fcg_open_free_listen.fcg")
    val url = UrlConfig.selectRpcUrl(
        Global.getRpcEnv(), Global.getRpcMode()
    )
    val jsonResp = suspendCancellableCoroutine<BaseResponse> { continuation ->
        val response: BaseResponse? = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "openFreeListenMode"),
                BaseResponse::class.java
            )
        } catch (e: Exception) {
            // Only the log line depends on whether logging is disabled for this method name; the
            // fallback response is built either way.
            if (!LogUtil.isLogDisabled("openFreeListenMode")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: openFreeListenMode, cmd: " + request.requestCmd + ", sign: " +
                        request.reqSign + ", err: ",
                    e
                )
            }
            // Fall back to a failed response carrying the error
            GsonHelper.fromJson("{}", BaseResponse::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> "接口请求超时: " + e.message
                    else -> "请求失败: " + e.message
                }
            }
        }
        continuation.resume(response!!)
    }
    // Success yields true and uses no data from the reply; otherwise the error response is built
    // from the failed base response.
    val resultResp = if (jsonResp.isSuccess) {
        OpenApiResponse.success<Boolean?>(true)
    } else {
        NetworkClient.createFromServerResp<Boolean?>(jsonResp)
    }
    NetworkClient.onReturn(callback, resultResp)
}
