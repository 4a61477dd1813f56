/*
 * Looks up an AI creation task by its id over RPC. If the server returns a play URL for that task,
 * it hands the URL to AICommonImpl.playAIMusicByLink; otherwise the listener gets a message
 * through onPlayMessage. Network and JSON failures are logged and replaced by a failed response,
 * so they take the same unsuccessful branch as a server-side error.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICreateTaskInfo
import com.tencent.qqmusic.ai.entity.QueryCreateTaskResp
import com.tencent.qqmusic.ai.function.base.IAICommon
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException

// AICommonImpl.playAIMusic中执行的协程体：查询任务信息后按播放链接播放
class PlayAIMusicSuspendLambda(
    private val taskInfo: AICreateTaskInfo,
    private val listener: IAICommon.OnPlayListener,
    private val impl: AICommonImpl
) {
    suspend fun invoke() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1274].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 43798)
            if (result.isSupported) {
                return
            }
        }
        // query task info
        val cmd = BaseOPIPostRequestBuilder().setCmd("fcg_batch_get_ai_task_result.fcg")
            .setKV("task_id_list", hashMapOf(taskInfo.getTaskId()!! to AICommonImpl.TaskQueryInfo(taskInfo.getScene(), if (taskInfo.getScene() == "2") 1 else 0))).build()
        // The request above maps the single task id to its TaskQueryInfo. getTaskId() must not be
        // null, or the !! throws before any request is made. Scene "2" sets the second field to 1,
        // and any other scene sets it to 0.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // A failed fetch or parse does not propagate: the catch returns a response, and the
        // isSuccess check below picks the outcome.
        val serverResp: QueryCreateTaskResp = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, cmd, false, true, 0, "queryTaskInfo"),
                QueryCreateTaskResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e, "com/tencent/qqmusic/ai/function/AICommonImpl\$playAIMusic\$1", "invokeSuspend"
            )
            MethodCallLogger.logException(
                e, "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient", "fetchResponse\$default"
            )
            if (!LogUtil.shouldSkipLog("queryTaskInfo")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: queryTaskInfo, cmd: " + cmd.requestCmd + ", sign: " +
                        cmd.reqSign + ", err: ",
                    e
                )
            }
            // 请求或解析失败时返回带错误信息的空响应
            GsonHelper.fromJsonString("{}", QueryCreateTaskResp::class.java).apply {
                // The -1 codes and the errorMsg prefixed by exception kind follow the same scheme
                // as the voucher request, so a JsonSyntaxException is reported with the
                // parse-failure prefix plus its message.
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> "接口请求超时: " + e.message
                    else -> "请求失败: " + e.message
                }
            }
        }
        if (serverResp.isSuccess()) {
            // The URL is read from the entry keyed by the same task id that was sent; a missing
            // map, entry or URL all give a null link and the link-failure message.
            val playLink = serverResp.taskInfoMap?.get(taskInfo.getTaskId())?.getPlayUrl()
            if (serverResp.taskInfoMap == null || playLink == null) {
                listener.onPlayMessage("播放链接获取失败")
            } else {
                impl.playAIMusicByLink(playLink, listener)
            }
        } else {
            // Server-side errors are turned into a message through createFromServerResp, with a
            // fixed fallback when errorMessage() returns null.
            listener.onPlayMessage(NetworkClient.createFromServerResp<Any>(serverResp).errorMessage() ?: "获取任务信息失败")
        }
    }
}
