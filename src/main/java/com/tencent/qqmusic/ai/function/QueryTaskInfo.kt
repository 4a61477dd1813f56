/*
 * Queries a batch of AI task results on a background coroutine and delivers an OpenApiResponse to
 * the callback. Each task id and its value from the input map becomes a query entry in a request
 * posted to the batch-result command. A successful reply is reduced to a list of task infos and
 * passed through applySceneMapToTasks with the original map. Network, parse and coroutine failures
 * each reach the callback as a failed response instead of being thrown.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICreateTaskInfo
import com.tencent.qqmusic.ai.entity.QueryCreateTaskResp
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException

// Runs the request in a coroutine; any failure is handed to onError
private fun launchRequest(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) {
    // Each call creates a new scope on the IO dispatcher that nothing holds, so the request cannot
    // be cancelled from outside once started.
    CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> onError(e) }, block = block)
}

fun queryTaskInfo(
    taskIdMap: Map<String, String>,
    callback: Function1<OpenApiResponse<List<AICreateTaskInfo>?>, Unit>
) {
    launchRequest({ NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it)) }) {

        val queryList: Map<String, AICommonImpl.TaskQueryInfo> = HashMap()
        // The second TaskQueryInfo field is 1 only for the exact string "2": {"a":"2","b":"1"}
        // yields a→("2",1) and b→("1",0).
        for ((taskId, value) in taskIdMap) {
            (queryList as HashMap)[taskId] = AICommonImpl.TaskQueryInfo(value, if (value == "2") 1 else 0)
        }
        val reqData = BaseOPIPostRequestBuilder()
            .setCmd("fcg_batch_get_ai_task_result.fcg")
            .setKV("task_id_list", queryList)
            .build()

        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp: QueryCreateTaskResp = NetworkClient.fetchResponse(url, reqData, false, true, 0, "queryTaskInfo") {
            // Fallback built from the thrown exception; ret and subRet of -1 make isSuccess false,
            // so it flows into the failure branch below.
            GsonHelper.fromJsonString("{}", QueryCreateTaskResp::class.java).apply {
                ret = -1
                subRet = -1
                this.errorMsg = when (it) {
                    is JsonSyntaxException -> "Json数据解析失败: ${it.message}"
                    is SocketTimeoutException -> "接口请求超时: ${it.message}"
                    else -> "请求失败: ${it.message}"
                }
            }
        }
        val reslutList: OpenApiResponse<List<AICreateTaskInfo>?> = if (resp.isSuccess()) {
            // A null taskInfoMap yields a success response whose data is null, not an empty list.
            val tasks = resp.taskInfoMap?.values?.toList()?.applySceneMapToTasks(taskIdMap)
            OpenApiResponse.success(tasks)
        } else {
            NetworkClient.createFromServerResp(resp)
        }

        NetworkClient.onReturn(callback, reslutList)
    }
}
