/*
 * Fetches recommended songs for a listen-together session and reports the result through the
 * callback. The raw JSON reply is wrapped in a JsonResponse, so its status is checked before it is
 * parsed into AiListenTogetherRecSongs. An exception becomes a fallback response with codes of -1
 * and a message chosen by exception type. A success status with a body that cannot be parsed still
 * gives an error response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiListenTogetherRecSongs
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.recommend.AiListenTogetherRecReq
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException

private const val RPC_FETCH_AI_LISTEN_TOGETHER_REC_SONG: String = "fetchAiListenTogetherRecSong"

internal fun OpenApiImpl.fetchAiListenTogetherRecSong(
    isReplace: Boolean,
    listenTogethergId: Long,
    extraInfo: Map<String, String?>?,
    callback: (it: OpenApiResponse<AiListenTogetherRecSongs>) -> Unit
) {
    // The isReplace flag goes into the request as 1 for true and 0 for false.
    val request = AiListenTogetherRecReq(listenTogethergId, extraInfo, if (isReplace) 1 else 0)
    val resp = try {
        JsonResponse(
            NetworkClient.doGetJsonObject(
                UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
                request,
                false, true, 0, RPC_FETCH_AI_LISTEN_TOGETHER_REC_SONG
            )
        )
    } catch (e: Exception) {
        MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/OpenApiImpl\$fetchAiListenTogetherRecSong\$1", "invokeSuspend")
        // Here the error is always logged, with no log-filter check.
        QLog.error("NetworkClient", "[fetchJsonResponse] fail! method: $RPC_FETCH_AI_LISTEN_TOGETHER_REC_SONG, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ", e)
        // Fallback response carrying the failure reason
        GsonHelper.fromJson("{}", JsonResponse::class.java).apply {
            ret = -1
            subRet = -1
            errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
        }
    }

    if (resp.isSuccess) {
        // safeFromJsonElement can return null, and in that case the caller gets a parse-failure
        // error.
        GsonHelper.safeFromJsonElement(resp.jsonObj, AiListenTogetherRecSongs::class.java)
            ?.let { OpenApiResponse.success(it) } ?: OpenApiResponse.error("Json数据解析失败")
    } else {
        // A non-success reply, including the fallback, becomes an error response built from its
        // codes and message.
        NetworkClient.createFromServerResp<AiListenTogetherRecSongs>(resp)
    }.let { NetworkClient.onReturn(callback, it) }
}
