/*
 * Requests one page of published AI works for scene "1" and delivers it to the callback as an
 * OpenApiResponse. A POST request is built from the paging inputs, sent inside a
 * suspendCancellableCoroutine block and parsed into GetWorkListResult. Any exception becomes a
 * placeholder result instead of propagating. That result then picks the success or server-error
 * response before the callback runs.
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
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 获取发布歌曲列表
 */
internal suspend fun fetchPublishCreateSongList(
    passback: String,
    num: Int,
    callback: (OpenApiResponse<GetWorkListResult>) -> Unit,
) {
    val cmd = "fcg_get_ai_work_list.fcg"
    val queryServerUrl: String =
        UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // passback and num come straight from the caller with no checks, so an empty passback or a
    // zero num reaches the server as given.
    val request = BaseOPIPostRequestBuilder()
        .setCmd(cmd)
        .setKV("scene", "1")
        .setKV("publish_status", 3L)
        .setKV("passback", passback)
        .setKV("num", num)
        .build()
    // The request runs directly inside this block and the continuation is resumed once, with
    // either the parsed result or the placeholder. As a result, no Exception from the request or
    // from parsing escapes this function.
    val resp = suspendCancellableCoroutine<GetWorkListResult> { continuation ->
        val fetched = try {
            val result = NetworkClient.doGetJsonObject(queryServerUrl, request, false, true, 0, "fetchPublishAIWorkList")
            GsonHelper.fromJsonElement(result, GetWorkListResult::class.java)
        } catch (e: Exception) { //接口报错，都给予默认值
            if (!LogUtil.isLogMuted("fetchPublishAIWorkList")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchPublishAIWorkList, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // The placeholder is parsed from an empty JSON object, so its other fields keep their
            // defaults. ret and subRet become -1, and the message is prefixed by exception type: a
            // SocketTimeoutException with message "timeout" gives "接口请求超时: timeout".
            val realResp = GsonHelper.fromJsonString("{}", GetWorkListResult::class.java)
            realResp.ret = -1
            realResp.subRet = -1
            realResp.errorMsg = when (e) {
                is JsonSyntaxException -> {
                    "Json数据解析失败: ${e.message}"
                }

                is SocketTimeoutException -> {
                    "接口请求超时: ${e.message}"
                }

                else -> {
                    "请求失败: ${e.message}"
                }
            }
            realResp
        }
        continuation.resume(fetched)
    }
    // Only a successful result has its task list passed through applySceneToTasks("1") before
    // being wrapped.
    val response = if (resp.isSuccess) {
        //执行一次兜底逻辑
        resp.taskList.applySceneToTasks("1")
        OpenApiResponse.success(resp)
    } else {
        NetworkClient.createFromServerResp(resp)

    }
    // hasMore is copied on both branches, so a failed request reports whatever the placeholder
    // holds.
    response.hasMore = resp.hasMore
    NetworkClient.onReturn(callback, response)
}
