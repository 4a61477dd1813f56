/*
 * Loads the music therapy configuration list and delivers it to a callback as MusicTherapyListData
 * built from the response's therapyInfoList and therapyMainRes. The request is a
 * MusicTherapyListReq sent through NetworkClient inside suspendCancellableCoroutine. Any Exception
 * thrown while fetching or parsing becomes a locally built failure response rather than
 * propagating. Both outcomes reach the callback through NetworkClient.onReturn.
 * fetchMusicTherapyConfigListErrorHandler supplies a Throwable handler that uses the same path.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyListData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.musictherapy.MusicTherapyListReq
import com.tencent.qqmusic.qplayer.openapi.network.musictherapy.MusicTherapyListRsp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun OpenApiImpl.fetchMusicTherapyConfigListCoroutine(
    callback: (OpenApiResponse<MusicTherapyListData>) -> Unit
) {
    // 创建请求对象
    val request: BaseEdgeRequest = MusicTherapyListReq()

    // The URL follows the current RPC environment and host, looked up again on each call.
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    // 使用协程处理网络请求和响应
    val response = suspendCancellableCoroutine<MusicTherapyListRsp> { continuation ->
        val parsed = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchMusicTherapyConfigList"),
                MusicTherapyListRsp::class.java
            )
        } catch (e: Exception) {
            // Suppression only skips logging; the failure response is still built and returned.
            if (!LogUtil.isLogSuppressed("fetchMusicTherapyConfigList")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchMusicTherapyConfigList, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // 请求或解析失败时返回带错误码的空响应
            val failed = GsonHelper.fromJson("{}", MusicTherapyListRsp::class.java).apply {
                // Setting -1 on the otherwise empty parsed object gives the failure explicit error
                // codes.
                ret = -1
                subRet = -1
            }
            // For example, a JsonSyntaxException with message "bad" becomes "Json数据解析失败: bad".
            failed.errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
            failed
        }
        // Resumed before the block returns, with either the parsed response or the local failure
        // response.
        continuation.resume(parsed!!)
    }

    // 处理响应数据
    val result = if (response.isSuccess) {
        OpenApiResponse.success(MusicTherapyListData(response.therapyInfoList, response.therapyMainRes))
    } else {
        // Only errorMsg is passed on here; ret and subRet do not reach the caller.
        OpenApiResponse.failure(response.errorMsg)
    }

    // 返回结果
    NetworkClient.onReturn(callback, result)
}

// 错误处理方法
internal fun OpenApiImpl.fetchMusicTherapyConfigListErrorHandler(
    callback: (OpenApiResponse<MusicTherapyListData>) -> Unit
): (Throwable) -> Unit {
    // The returned handler maps a Throwable straight to a failure response and hands it to the
    // same callback.
    return { throwable ->
        val errorResponse = NetworkClient.createResponseFromException<MusicTherapyListData>(throwable)
        NetworkClient.onReturn(callback, errorResponse)
    }
}
