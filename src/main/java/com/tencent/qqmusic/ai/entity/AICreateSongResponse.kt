package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * AI 创建歌曲请求返回结果
 *
 * @property taskId 歌曲id（当前接口返回结果都是异步的，使用这个值来获取最终歌曲的数据）
 * @property payment 是否付费
 * @property produceInfoList 歌曲生产信息
 */
@Keep
data class AICreateSongResponse(
    @SerializedName("task_id")
    val taskId: String? = "",

    @SerializedName("payment")
    val payment: Boolean? = null,

    @SerializedName("produce_info")
    val produceInfoList: List<ProduceInfo>? = null
) : BaseResponse()
