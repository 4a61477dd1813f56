package com.tencent.qqmusic.qplayer.openapi.network.aiaccompany

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Reports one AI listen-together period of a session ([beginTime] to [endTime]) and asks for the
 * listening time of the session.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class OperationAiListenTogetherTimeReq(
    @SerializedName("session_id")
    val sessionId: String,
    @SerializedName("begin_time")
    val beginTime: Long,
    @SerializedName("end_time")
    val endTime: Long,
) : BaseOpiRequest("OperationAiListenTogetherTime")
