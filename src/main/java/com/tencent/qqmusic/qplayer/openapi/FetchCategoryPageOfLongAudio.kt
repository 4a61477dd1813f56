/*
 * Fetches the list of long-audio categories and hands it to a callback as an OpenApiResponse of a
 * Category list. The request goes to the RPC URL picked from the global environment and host, and
 * its JSON is deserialized directly into GetCategoryPageApiResp. Any exception is recorded, logged
 * unless the method name is blacklisted, and replaced by a response with ret and subRet set to -1.
 * The callback then receives either the categories or an error built from the server response.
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
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryPageApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryPageApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun fetchCategoryPageOfLongAudio(
    callback: (OpenApiResponse<List<Category>>) -> Unit
) {
    val req = GetCategoryPageApiReq()

    val url = UrlConfig.run { selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()) }

    // The request runs synchronously; the continuation is resumed before it returns
    val response = suspendCancellableCoroutine<GetCategoryPageApiResp> { continuation ->
        val categoryResp = try {
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchCategoryPageOfLongAudio"),
                GetCategoryPageApiResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/LongAudioAPIImpl\$fetchCategoryPageOfLongAudio\$1",
                "invokeSuspend"
            )
            // Only the log line is skipped for a blacklisted method name; the exception above is
            // recorded by MethodCallLogger either way.
            if (!LogUtil.isBlackListMsg("fetchCategoryPageOfLongAudio")) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchCategoryPageOfLongAudio, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                    e
                )
            }
            // The substitute response carries a message chosen by exception type: JSON parse
            // failure, request timeout, or generic failure.
            GsonHelper.fromJsonString("{}", GetCategoryPageApiResp::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
            }
        }
        // The non-null assertion throws if deserialization produced null instead of resuming with
        // it.
        continuation.resume(categoryResp!!)
    }

    val res = if (response.isSuccess()) {
        // categoryLists is passed through as it is, with no check for an empty list.
        OpenApiResponse.success(response.categoryLists)
    } else {
        NetworkClient.createFromServerResp(response)
    }
    NetworkClient.onReturn(callback, res)

}
