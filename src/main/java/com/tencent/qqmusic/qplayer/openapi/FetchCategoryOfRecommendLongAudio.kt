/*
 * Fetches the category list for recommended long audio and delivers it to a callback as an
 * OpenApiResponse. The coroutine builds a request, picks the RPC URL from the global environment
 * and host, runs the network call, parses the reply into a typed response, and maps success or
 * server error through NetworkClient.onReturn. Network and parse failures become a synthetic
 * failed response, while anything thrown outside that try goes to the error handler.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.RecommendListApiCategoryResp
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.RecommendListApiReq
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 获取推荐长音频的分类列表
 * */
internal fun CoroutineScope.fetchCategoryOfRecommendLongAudio(callback: (OpenApiResponse<List<Category>>) -> Unit) = launch(
    errorHandler = FetchCategoryOfRecommendLongAudioErrorHandler(callback),
) {
    val request = RecommendListApiReq()
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The network call runs synchronously inside the suspend block, which resumes once with either
    // the parsed response or the fallback built in the catch.
    val resp = suspendCancellableCoroutine<RecommendListApiCategoryResp> { continuation ->
        val response = try {
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(
                    url = url,
                    request = request,
                    multiReq = true,
                    addSign = true,
                    retryTimes = 0,
                    method = "fetchCategoryOfRecommendLongAudio",
                ),
                RecommendListApiCategoryResp::class.java
            )
        } catch (e: Exception) {
            // Logging can be silenced per method name; the fallback response is built whether or
            // not the log is written.
            if (!LogUtil.isLogMuted("fetchCategoryOfRecommendLongAudio")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchCategoryOfRecommendLongAudio, cmd: " +
                        "${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // 请求失败时构造一个带错误信息的空响应
            GsonHelper.fromJsonString("{}", RecommendListApiCategoryResp::class.java).apply {
                // Both codes are set to -1 so isSuccess fails below and errorMsg reaches the
                // caller; for example, a SocketTimeoutException with message "timeout" yields the
                // timeout text followed by "timeout".
                ret = -1
                subRet = -1
                if (e is JsonSyntaxException) {
                    errorMsg = "Json数据解析失败: ${e.message}"
                } else if (e is SocketTimeoutException) {
                    errorMsg = "接口请求超时: ${e.message}"
                } else {
                    errorMsg = "请求失败: ${e.message}"
                }
            }
        }
        continuation.resume(response!!)
    }
    val retResp = with(resp) {
        when {
            isSuccess() -> {
                // A missing list becomes empty, so a successful reply with no data gives an empty
                // list; onEach calls generateIdIfNeed on every category and returns the same list.
                val result = moudleLists.orEmpty().onEach {
                    it.generateIdIfNeed()
                }
                OpenApiResponse.success(result)
            }

            else -> {
                NetworkClient.createFromServerResp(this)
            }
        }
    }
    NetworkClient.onReturn(callback, retResp)
}

/**
 * As a function type it can be passed to launch as errorHandler; it turns the throwable into a
 * failed response and delivers it through the same onReturn used on success.
 */
private class FetchCategoryOfRecommendLongAudioErrorHandler(
    private val callback: (OpenApiResponse<List<Category>>) -> Unit,
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
