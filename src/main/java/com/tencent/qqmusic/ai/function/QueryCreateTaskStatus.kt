/*
 * Asks the server for the state of one AI creation task and delivers that state as an
 * OpenApiResponse<Int> to a callback. A POST request carries the scene and id from
 * AIQueryStatusReq. The blocking JSON fetch runs inside suspendCancellableCoroutine, and any
 * exception is replaced by a default response with ret and subRet at -1 and a typed error message.
 * The result is converted through NetworkClient and delivered by NetworkClient.onReturn.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AIQueryStatusReq
import com.tencent.qqmusic.ai.entity.QueryAITaskResp
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * Serves as the tag for the network call and for the log filter check, independent of the
 * constant's name.
 */
private const val METHOD_QUERY_AI_COVER_SONG_TASK_STATUS = "queryAITaskInfo"

private suspend fun queryCreateTaskStatus(
    req: AIQueryStatusReq,
    callback: (OpenApiResponse<Int>) -> Unit
) {
    // If SwordProxy takes over here, the function returns early and the callback never fires.
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1300].toInt() shr 1 and 1) > 0 &&
        SwordProxy.proxyOneArg(null, null, 44002).isSupported
    ) {
        return
    }
    // The scene is sent as its string form, for example 2 becomes "2", while id is passed as it
    // stands.
    val request: BaseEdgeRequest = BaseOPIPostRequestBuilder()
        .setCmd("fcg_ai_query_status.fcg")
        .setKV("scene", req.scene.toString())
        .setKV("id", req.id)
        .build()
    val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // resume runs inside the block on both the try and catch paths, so the function continues
    // right away once the blocking fetch returns or fails.
    val resp: QueryAITaskResp = suspendCancellableCoroutine { continuation ->
        val response = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(rpcUrl, request, false, true, 0, METHOD_QUERY_AI_COVER_SONG_TASK_STATUS),
                QueryAITaskResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/ai/function/AICommonImpl\$queryCreateTaskStatus\$1",
                "invokeSuspend"
            )
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                "fetchResponse\$default"
            )
            if (!LogUtil.isLogFiltered(METHOD_QUERY_AI_COVER_SONG_TASK_STATUS)) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: $METHOD_QUERY_AI_COVER_SONG_TASK_STATUS, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // A default instance parsed from "{}" carries the failure fields, so the isSuccess
            // check below also handles the exception case.
            GsonHelper.fromJson("{}", QueryAITaskResp::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                    is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                    else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                }
            }
        }
        continuation.resume(response)
    }
    val openApiResp = if (resp.isSuccess) {
        // Only state reaches the callback on success, and every other field of resp is dropped.
        OpenApiResponse.success(resp.state)
    } else {
        // Non-success responses, including the synthetic one, are mapped by NetworkClient into a
        // failed OpenApiResponse<Int>.
        NetworkClient.createFromServerResp<Int>(resp)
    }
    NetworkClient.onReturn(callback, openApiResp)
}
