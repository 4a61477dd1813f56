/*
 * Fetches the listening time of an AI companion session between begin_time and end_time, and hands
 * the callback a pair of seconds and message.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.aiaccompany.OperationAiListenTogetherTimeReq
import com.tencent.qqmusic.qplayer.openapi.network.aiaccompany.OperationAiListenTogetherTimeRsp
import kotlin.Pair

/**
 * 请求AI伴听聆听时长
 */

internal suspend fun operationAiListenTogetherTimeRequest(
    session_id: String,
    begin_time: Long,
    end_time: Long,
    callback: (rsp: Pair<Long, String>) -> Unit
) {
    val data = NetworkClient.doGet<OperationAiListenTogetherTimeRsp>(
        OperationAiListenTogetherTimeReq(
            session_id,
            begin_time,
            end_time
        ),
        "operationAiListenTogetherTime"
    )
    // On success the pair holds use_time_bysec with an empty message. Otherwise it holds -1 and
    // errorMsg, the same -1 failure marker that operationAiListenTogetherTimeErrorHandler uses.
    if(data.isSuccess()) {
        callback(Pair(data.use_time_bysec, ""))
    }else{
        callback(Pair(-1L, data.errorMsg))
    }
}
