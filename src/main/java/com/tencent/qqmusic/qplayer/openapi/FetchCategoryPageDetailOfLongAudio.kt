/*
 * Fetches one page of a long-audio category and delivers it to a callback as an Area. The
 * coroutine builds a paged request, calls the network layer, and wraps the raw JSON object in a
 * JsonResponse rather than a typed class, parsing it into an Area only after isSuccess passes.
 * Request failures become a fallback response with ret and subRet at -1, parse failures become a
 * failure response, and other exceptions reach the error handler, so each of these paths ends in
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Area
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryPageDetailApiReq
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 获取长音频分类页详情（分页）
 * */
internal fun CoroutineScope.fetchCategoryPageDetailOfLongAudio(
    categoryId: Int,
    pageSize: Int,
    pageIndex: Int,
    callback: (OpenApiResponse<Area>) -> Unit
) =
    launch(errorHandler = FetchCategoryPageDetailOfLongAudioErrorHandler(callback)) {
        // pageIndex is shifted by one before sending, so a caller passing 0 requests page 1.
        val request = GetCategoryPageDetailApiReq(categoryId, pageSize, pageIndex + 1)
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val result = suspendCancellableCoroutine<JsonResponse> { continuation ->
            val response = try {
                JsonResponse(
                    NetworkClient.doGetJsonObject(
                        url = url,
                        request = request,
                        multiReq = false,
                        addSign = true,
                        retryTimes = 0,
                        method = "fetchCategoryPageDetailOfLongAudio",
                    )
                )
            } catch (e: Exception) {
                // Unlike the recommend-category fetch, this failure is logged with no mute check.
                QLog.e(
                    "NetworkClient",
                    "[fetchJsonResponse] fail! method: fetchCategoryPageDetailOfLongAudio, cmd: " +
                        "${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
                // 请求失败时构造一个带错误信息的空响应
                GsonHelper.fromJsonString("{}", JsonResponse::class.java).apply {
                    // Setting both codes to -1 makes isSuccess fail below, so createFromServerResp
                    // carries the errorMsg chosen by exception type to the caller.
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
            continuation.resume(response)
        }
        val retResp =
            with(result) {
                when {
                    isSuccess() -> {
                        val area = try {
                            // Area starts from empty placeholder values and is filled from the
                            // response's jsonObj; only IllegalStateException is caught and turned
                            // into null, which becomes the server-data-error failure below, while
                            // other exceptions escape to the error handler.
                            Area(emptyList(), "", "", "").parseFromJsonObj(jsonObj)
                        } catch (e: IllegalStateException) {
                            QLog.e("OpenApiImpl", "fetchCategoryPageDetailOfLongAudio", e)
                            null
                        }
                        area?.let {
                            OpenApiResponse.success(it).apply {
                                // The server's numeric flag becomes a Boolean: any nonzero value,
                                // such as 1, means more pages, and 0 means this is the last page.
                                this.hasMore = it.hasMore != 0
                            }
                        } ?: OpenApiResponse.failure(errorMsg = "服务端数据异常")
                    }

                    else -> {
                        NetworkClient.createFromServerResp(this)
                    }
                }
            }
        NetworkClient.onReturn(callback, retResp)
    }

/**
 * Converts a throwable escaping the coroutine body into a failed response and passes it to the
 * callback through onReturn, the same route the success path takes.
 */
private class FetchCategoryPageDetailOfLongAudioErrorHandler(
    private val callback: (OpenApiResponse<Area>) -> Unit,
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
