/*
 * Fetches one page of a long-audio category module and delivers it to a callback as an
 * OpenApiResponse of AreaShelf. It builds a request from the module id and page index and sends it
 * to the RPC URL chosen from the global environment and host. Any exception during the request is
 * logged and replaced by a JsonResponse with ret and subRet set to -1. On success the "shelf"
 * object is parsed into an AreaShelf and the "hasMore" flag is copied; otherwise the server
 * response is turned into an error.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AreaShelf
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryModuleContentApiReq
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun fetchCategoryPageModuleContentLongAudio(
    moduleId: Int,
    pageIndex: Int,
    callback: (OpenApiResponse<AreaShelf>) -> Unit
) {

    val req = GetCategoryModuleContentApiReq(
        moduleId,
        pageIndex
    )

    val url = UrlConfig.run { selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()) }

    // The request runs synchronously; the continuation is resumed before it returns
    val response = suspendCancellableCoroutine<JsonResponse> { continuation ->
        val jsonResponse = try {
            JsonResponse(
                NetworkClient.doGetJsonObject(
                url,
                req,
                false,
                true,
                0,
                "fetchCategoryPageModuleContentLongAudio"
            ))
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/LongAudioAPIImpl\$fetchCategoryPageModuleContentLongAudio\$1",
                "invokeSuspend"
            )
            QLog.errorWithCause(
                "NetworkClient",
                "[fetchJsonResponse] fail! method: fetchCategoryPageModuleContentLongAudio, cmd: ${req.requestCmd}, " +
                        "sign: ${req.reqSign}, err: ",
                e
            )
            // The substitute response is built from an empty JSON object, then marked with -1
            // codes and a message chosen by exception type: JSON parse failure, request timeout,
            // or generic failure.
            GsonHelper.fromJsonString("{}", JsonResponse::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
            }
        }
        continuation.resume(jsonResponse)
    }

    val res = if (response.isSuccess()) {
        var shelf: AreaShelf? = null
        try {
            // A fresh AreaShelf with zeroed fields is the receiver for parseFromJsonObj, and a
            // reply without a shelf object passes null as its argument; an IllegalStateException
            // while parsing is logged and leaves shelf null.
            shelf = AreaShelf(0, 0, emptyList(), "").parseFromJsonObj(response.jsonObj?.getAsJsonObject("shelf"))
        }
        catch (ex: IllegalStateException){
            MethodCallLogger.logException(
                ex,
                "com/tencent/qqmusic/qplayer/openapi/LongAudioAPIImpl\$fetchCategoryPageModuleContentLongAudio\$1",
                "invokeSuspend"
            )
            QLog.errorWithCause("OpenApiImpl" , "fetchCategoryPageDetailOfLongAudio" , ex)
        }
        if (shelf != null) {
            OpenApiResponse.success(shelf).apply {
                // hasMore is true only when the key exists and its value reads as boolean true, so
                // a missing key gives false.
                hasMore = response.jsonObj?.has("hasMore") == true  && response.jsonObj?.get("hasMore")?.asBoolean == true
            }
        } else {
            // A success code whose shelf could not be parsed is still reported to the caller as a
            // server data error.
            OpenApiResponse.error("服务端数据异常")
        }
    } else {
        NetworkClient.createFromServerResp(response)
    }
    // Success and failure results both reach callback through onReturn.
    NetworkClient.onReturn(callback, res)
}
