/*
 * Builds and sends POST requests to the AI work endpoints: one call queries a work's status and
 * one sends an edit command for a task. Each suspend function fills a BaseOPIPostRequestBuilder
 * with a command and with keys chosen by cmd. It then hands the built request to
 * NetworkClient.fetchResponse along with the response class and a tag.
 */
package com.tencent.qqmusic.ai.manager

import com.tencent.qqmusic.ai.entity.AICreateTaskInfo
import com.tencent.qqmusic.ai.entity.AIEditWorkResp
import com.tencent.qqmusic.ai.entity.QueryEditWorkStatusResp
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder

object AIRequestHelper {


    suspend fun queryEditWorkStatus(cmd:String, orderId:String? = null, lyricMid:String? = null): QueryEditWorkStatusResp {
        val request = BaseOPIPostRequestBuilder()
            .setCmd("fcg_get_cmd_ai_work_result.fcg")
            .setKV("cmd",cmd)
        // When cmd is "1", the work is looked up by lyricMid; any other cmd sends orderId, and the
        // unused id is left out.
        when(cmd) {
            "1" -> {
                request.setKV("lyric_mid",lyricMid)
            }
            else -> {
                request.setKV("order_id",orderId)
            }
        }

        return NetworkClient.fetchResponse(request.build(), QueryEditWorkStatusResp::class.java, "queryEditWorkStatus")
    }

    /**
     * AI任务操作接口
     *
     * 参数:
     * @param cmd 操作命令
     * @param taskId 任务ID
     * @param info 任务信息，cmd为"2"时使用
     */
    suspend fun requestEditWork(
        cmd: String,
        taskId: String,
        info:AICreateTaskInfo? = null
    ): AIEditWorkResp {
        val request = BaseOPIPostRequestBuilder()
            .setCmd("fcg_cmd_ai_work.fcg")
            .setKV("cmd", cmd)
            .setKV("task_id", taskId)
        // Only cmd "2" sends the task details; for every other cmd, info is ignored and only cmd
        // and task_id are sent.
        when(cmd) {
            "2" -> {
                request
                    .setKV("track_name", info?.getSongName())
                    .setKV("cover_url", info?.getCoverUrl())
                // When info is null, each of these keys gets null, except use_private_vocalist,
                // which falls back to false.
                request
                    .setKV("prompt", info?.getPrompt())
                    .setKV("style_mid", info?.getSongStyle()?.styleMid)
                    .setKV("vocalist_mid", info?.getVocalList()?.vocalistMid)
                    .setKV("use_private_vocalist", info?.getVocalList()?.isPrivate ?: false)
                    .setObject("lyrics_lines", info?.getLyricInfo())
                    .setObject("work_type", info?.getWorkType())
            }
            else ->{}
        }


        return NetworkClient.fetchResponse(request.build(), AIEditWorkResp::class.java, "requestEditWork")
    }
}
