/*
 * Asks the server for the results of a batch of AI cover tasks and hands a map keyed by task id to
 * a callback. The suspend function builds a POST request for the ids and runs the blocking JSON
 * fetch inside suspendCancellableCoroutine. Any exception there becomes a synthetic response with
 * ret and subRet set to -1. The response is then turned into an OpenApiResponse, either success or
 * built from the server response. NetworkClient.onReturn delivers it.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICoverDataInfo
import com.tencent.qqmusic.ai.entity.AICoverQueryDataResp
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
 * Passed to doGetJsonObject as the method tag and checked by LogUtil.isLogFiltered before the
 * error log.
 */
private const val METHOD_QUERY_AI_COVER_SONG_TASK_INFO = "queryAICoverSongTaskInfo"

private suspend fun queryAICoverSongTaskInfo(
    ids: List<String>,
    callback: (OpenApiResponse<Map<String, AICoverDataInfo>>) -> Unit
) {
    // When the switch bit is set and SwordProxy reports support, the function returns without any
    // request and the callback is never invoked.
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1287].toInt() shr 5 and 1) > 0 &&
        SwordProxy.proxyOneArg(null, null, 43902).isSupported
    ) {
        return
    }
    val reqIdList = mutableMapOf<String, AICommonImpl.TaskQueryInfo>()
    // Keys are the ids themselves, so a duplicate id collapses into one entry, and an empty list
    // sends an empty task_id_list.
    ids.forEach { reqIdList[it] = AICommonImpl.TaskQueryInfo("3") }
    val request: BaseEdgeRequest = BaseOPIPostRequestBuilder()
        .setCmd("fcg_batch_get_ai_task_result.fcg")
        .setKV("task_id_list", reqIdList)
        .build()
    val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The block calls resume before returning, so the coroutine does not actually suspend. The
    // network call blocks the calling thread. Exceptions are caught, but Errors that are not
    // Exceptions propagate.
    val resp: AICoverQueryDataResp = suspendCancellableCoroutine { continuation ->
        val response = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(rpcUrl, request, false, true, 0, METHOD_QUERY_AI_COVER_SONG_TASK_INFO),
                AICoverQueryDataResp::class.java
            )
        } catch (e: Exception) {
            // Two entries are logged for the same exception: one under this function's coroutine
            // frame and one under NetworkClient.fetchResponse.
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/ai/function/AICommonImpl\$queryAICoverSongTaskInfo\$1",
                "invokeSuspend"
            )
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                "fetchResponse\$default"
            )
            if (!LogUtil.isLogFiltered(METHOD_QUERY_AI_COVER_SONG_TASK_INFO)) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: $METHOD_QUERY_AI_COVER_SONG_TASK_INFO, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // Parsing "{}" yields an instance with default fields, and the failure fields are then
            // set on it.
            GsonHelper.fromJson("{}", AICoverQueryDataResp::class.java).apply {
                ret = -1
                subRet = -1
                // The prefix depends on the exception type: one for a JSON parse failure, one for
                // a socket timeout, and a generic one otherwise. The exception message is always
                // appended.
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
        // A null taskInfoMap becomes an empty map, so a successful response never carries a null
        // map.
        OpenApiResponse.success(resp.taskInfoMap ?: emptyMap())
    } else {
        // When isSuccess is false, NetworkClient builds the failure from resp, which covers both
        // server errors and the synthetic -1 response made above.
        NetworkClient.createFromServerResp<Map<String, AICoverDataInfo>>(resp)
    }
    NetworkClient.onReturn(callback, openApiResp)
}
