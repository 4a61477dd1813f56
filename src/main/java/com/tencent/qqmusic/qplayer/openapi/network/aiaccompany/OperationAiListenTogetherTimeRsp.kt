package com.tencent.qqmusic.qplayer.openapi.network.aiaccompany

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Reply of [OperationAiListenTogetherTimeReq]: the AI listen-together time, in seconds.
 */
class OperationAiListenTogetherTimeRsp : BaseResponse() {
    @SerializedName("use_time_bysec")
    var use_time_bysec: Long = 0L
}
