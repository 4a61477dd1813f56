/*
 * Fetches one task's result from the server and plays its link. invoke builds a request keyed by
 * the task id from the shared AICommonPlayer and runs the network call inside
 * suspendCancellableCoroutine. Any exception is turned into an error response, so the caller still
 * resumes with a value. On success it reads the task's play URL, creates an AICoverLinkPlayer on
 * the shared player and plays it with eventListener, unless state is 8. Other outcomes reach
 * listener as a message.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.QueryCreateTaskResp
import com.tencent.qqmusic.ai.function.base.IAICommon
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.voiceplay.AICoverLinkPlayer
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.google.gson.JsonSyntaxException
import java.net.SocketTimeoutException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AICommonPlayerPlayAIMusicBlock(
    private val player: AICommonPlayer,
    private val listener: IAICommon.OnPlayListener,
    private val eventListener: AICommonPlayerPlayEventListener,
) {
    /**
     * When bit 4 of switches4[1359] is set and SwordProxy reports support, the proxy handles the
     * call and no query is sent.
     */
    suspend operator fun invoke() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1359].toInt() shr 4 and 1) > 0) {
            if (SwordProxy.proxyOneArg(Unit, this, 44477).isSupported) {
                return
            }
        }
        val map = hashMapOf<String, AICommonImpl.TaskQueryInfo>()
        // The !! throws if the task id is null. The second field is 1 only for scene "2"; for
        // example, scene "1" gives 0.
        map[player.getTaskInfo().getTaskId()!!] = AICommonImpl.TaskQueryInfo(
            player.getTaskInfo().getScene(),
            if (player.getTaskInfo().getScene() == "2") 1 else 0
        )
        val queryRequest =
            BaseOPIPostRequestBuilder().setCmd("fcg_batch_get_ai_task_result.fcg").setKV("task_id_list", map)
                .build()

        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // On failure an empty response carrying ret/subRet -1 and an error message is returned instead
        val queryResp = suspendCancellableCoroutine<QueryCreateTaskResp> { continuation ->
            val response: QueryCreateTaskResp? = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, queryRequest, false, true, 0, "queryTaskInfo"),
                    QueryCreateTaskResp::class.java
                )
            } catch (e: Exception) {
                // Both logger calls record the same exception under two call-site labels.
                MethodCallLogger.logException(
                    e, "com/tencent/qqmusic/ai/function/AICommonPlayer\$playAIMusic\$2", "invokeSuspend"
                )
                MethodCallLogger.logException(
                    e, "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient", "fetchResponse\$default"
                )
                if (!LogUtil.isLogIgnored("queryTaskInfo")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: queryTaskInfo, cmd: " + queryRequest.requestCmd +
                            ", sign: " + queryRequest.reqSign + ", err: ",
                        e
                    )
                }
                val errorResp = GsonHelper.fromJsonString("{}", QueryCreateTaskResp::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // The message prefix depends on the exception type. A SocketTimeoutException gives
                // the timeout text plus its message. Anything other than a JSON syntax error or a
                // timeout gives the generic request-failed text.
                errorResp.errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> "接口请求超时: " + e.message
                    else -> "请求失败: " + e.message
                }
                errorResp
            }
            continuation.resume(response!!)
        }

        if (queryResp.isSuccess) {
            // The elvis fallback fires when any link in this chain is null: no map, no entry for
            // the task id, or no play URL. When state is 8 the chain yields Unit, so no message is
            // sent.
            queryResp.taskInfoMap?.let {
                it[player.getTaskInfo().getTaskId()]?.let { info ->
                    info.getPlayUrl()?.let { playUrl ->
                        // state 8: the task has already ended
                        if (player.state != 8) {
                            // The new player replaces the reference on the shared AICommonPlayer
                            // and is started with eventListener, which forwards its events to
                            // listener.
                            player.player = AICoverLinkPlayer(playUrl, null, null)
                            MLog.d(player.tag, "获取播放链接成功，开始播放")
                            player.player?.play(eventListener)
                        } else {
                            MLog.d(player.tag, "任务已结束，无需再次播放")
                        }
                    }
                }
            } ?: listener.onPlayMessage("播放链接获取失败")
        } else {
            // A non-success response is reported with the server's error message, or with fixed
            // text when that message is null.
            listener.onPlayMessage(NetworkClient.createFromServerResp<Any>(queryResp).errorMessage() ?: "获取任务信息失败")
        }
    }
}
