/*
 * Fetches one page of AI works from the RPC endpoint and hands the result to a callback. The
 * request carries the scene, the passback cursor and the page size. The network call runs on the
 * calling coroutine's thread. Every failure is turned into a response object, so the callback
 * always receives one, whether the request succeeded or failed.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.GetWorkListResult
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private suspend fun fetchAIWorkList(
    scene: Int,
    passback: String,
    num: Int,
    callback: (OpenApiResponse<GetWorkListResult>) -> Unit
) {
    // The scene is sent as a string but num is passed as a number, and the host comes from the
    // current RPC environment.
    val request = BaseOPIPostRequestBuilder().setCmd("fcg_get_ai_work_list.fcg")
        .setKV("scene", scene.toString())
        .setKV("passback", passback)
        .setKV("num", num).build()
    val cgiUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The block runs at once and resumes exactly once, so the suspension never waits on another
    // thread.
    val response = suspendCancellableCoroutine<GetWorkListResult> { continuation ->
        val result = try {
            val json = NetworkClient.doGetJsonObject(cgiUrl, request, false, true, 0, "fetchAIWorkList")
            GsonHelper.fromJsonElement(json, GetWorkListResult::class.java)
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/ai/function/AICommonImpl\$fetchAIWorkList\$1", "invokeSuspend")
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient", "fetchResponse\$default")
            if (!LogUtil.isFiltered("fetchAIWorkList")) {
                QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: fetchAIWorkList, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ", e)
            }
            // A failure builds an empty result marked with ret and subRet of -1. Its message is
            // chosen by exception type: parse error, timeout or any other failure.
            GsonHelper.fromJsonString("{}", GetWorkListResult::class.java).apply {
                ret = -1
                subRet = -1
                this.errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
            }
        }
        continuation.resume(result)
    }
    val res = if (response.isSuccess) {
        // On success, the scene string is applied to the returned tasks before wrapping, so
        // callers get tasks tied to the scene they asked for.
        response.taskList.applySceneToTasks(scene.toString())
        OpenApiResponse.success(response)
    } else {
        NetworkClient.createFromServerResp(response)
    }.apply { hasMore = response.hasMore }
    NetworkClient.onReturn(callback, res)
}
