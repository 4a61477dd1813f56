/*
 * Fetches extra per-track information for a list of track ids and delivers it to a callback as an
 * OpenApiResponse holding a map keyed by Int. fetchMirInfoCoroutine builds a GetTrackExtraInfos
 * POST request, runs it through NetworkClient inside suspendCancellableCoroutine, and turns any
 * Exception thrown while fetching or parsing into a locally built failure response instead of
 * letting it escape. Success and failure both leave through NetworkClient.onReturn.
 * fetchMirInfoErrorHandler supplies a Throwable handler that reaches the same callback through
 * that method.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.song.GetTrackExtraInfosRsp
import com.tencent.qqmusic.openapisdk.model.song.TrackExtraInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun OpenApiImpl.fetchMirInfoCoroutine(
    callback: (OpenApiResponse<Map<Int, TrackExtraInfo>>) -> Unit,
    ids: List<Long>
) {
    // 创建请求对象
    val request = BaseOPIPostRequestBuilder().apply {
        // The command name selects the server method, and the ids list is sent under the "ids"
        // key, for example listOf(1L, 2L).
        setCmd("GetTrackExtraInfos")
        setObject("ids", ids)
    }.build()

    // The URL is chosen from the current RPC environment and host, read again on every call.
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    // 使用协程处理网络请求和响应
    val response = suspendCancellableCoroutine<GetTrackExtraInfosRsp> { continuation ->
        val parsed = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchMirInfo"),
                GetTrackExtraInfosRsp::class.java
            )
        } catch (e: Exception) {
            // Only the log line depends on suppression; the failure response below is built either
            // way.
            if (!LogUtil.isLogSuppressed("fetchMirInfo")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchMirInfo, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // 请求或解析失败时返回带错误码的空响应
            val failed = GsonHelper.fromJson("{}", GetTrackExtraInfosRsp::class.java).apply {
                // An empty "{}" parse leaves the codes at their defaults, so both are set to -1 to
                // carry an error code back to the caller.
                ret = -1
                subRet = -1
            }
            // For example, a SocketTimeoutException with message "timeout" yields "接口请求超时:
            // timeout".
            failed.errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
            failed
        }
        // Both branches reach this resume before the block returns, so the continuation is resumed
        // once per call.
        continuation.resume(parsed!!)
    }

    // 处理响应数据
    val result = if (response.isSuccess) {
        // Only the extraInfos map is passed to the caller; the other response fields are dropped.
        OpenApiResponse.success(response.extraInfos)
    } else {
        // The ret, subRet and errorMsg of the response, including those set in the catch block, are passed on.
        NetworkClient.createFromServerResp<Map<Int, TrackExtraInfo>>(response)
    }

    // 返回结果
    NetworkClient.onReturn(callback, result)
}

// 错误处理方法
internal fun OpenApiImpl.fetchMirInfoErrorHandler(
    callback: (OpenApiResponse<Map<Int, TrackExtraInfo>>) -> Unit
): (Throwable) -> Unit {
    // The returned function builds its response from the Throwable alone, so no server codes are
    // available on this path.
    return { throwable ->
        val errorResponse = NetworkClient.createResponseFromException<Map<Int, TrackExtraInfo>>(throwable)
        NetworkClient.onReturn(callback, errorResponse)
    }
}
