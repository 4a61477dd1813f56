/*
 * Looks up the play url of one AI compose task by sending a batch result query that holds just
 * that task id. The reply's taskInfoMap is read under the same id. The callback gets one of three
 * results: the url, a fixed failure message, or the server's error.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AICreateTaskInfo
import com.tencent.qqmusic.ai.entity.QueryCreateTaskResp
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.util.HashMap

internal suspend fun getAIComposeTaskDownloadUrl(
    info: AICreateTaskInfo,
    callback: (OpenApiResponse<String>) -> Unit
) {
    val map = HashMap<String, AICommonImpl.TaskQueryInfo>().also {
        // getTaskId() must not be null, because the !! throws before any request is sent.
        it[info.getTaskId()!!] = AICommonImpl.TaskQueryInfo("2", 1)
    }
    val req = BaseOPIPostRequestBuilder()
        .setCmd("fcg_batch_get_ai_task_result.fcg")
        .setKV("task_id_list", map)
        .build()

    val response = NetworkClient.doGet<QueryCreateTaskResp>(
        UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
        req,
        fromCache = false,
        printLog = true,
        cacheExpireTime = 0,
        methodName = "queryTaskInfo"
    )
    val tmp = if (response.isSuccess) {
        val url = response.taskInfoMap?.get(info.getTaskId()!!)?.getPlayUrl()
        // A successful reply that has no entry for the id, or an entry without a play url, still
        // ends as a failure.
        if (url != null) {
            OpenApiResponse.success(url)
        } else {
            OpenApiResponse.failure("获取下载链接失败，请检查是否是AI作曲的任务")
        }
    } else {
        NetworkClient.createFromServerResp(response)
    }
    NetworkClient.onReturn(callback, tmp)
}
