package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * @property lyricMid 歌词id
 * @property price 价格
 * @property orderId 订单id
 * @property isFree 是否免费
 * @property payUrl 支付链接
 * @property taskId 任务id
 */
@Keep
data class AIEditWorkResp (
    @SerializedName("lyric_mid")
    val lyricMid : String? = null,
    @SerializedName("price")
    val price : Long? = null,
    @SerializedName("order_id")
    val orderId : String? = null,
    @SerializedName("is_free")
    val isFree : Boolean? = null,
    @SerializedName("playment_url")
    val payUrl : String? = null,
    @SerializedName("task_id")
    val taskId : String? = null

    ) : BaseResponse()
