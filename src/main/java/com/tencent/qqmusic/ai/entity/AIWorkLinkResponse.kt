package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

// 实体类仅承载响应字段，不做额外业务处理
data class AIWorkLinkResponse(
    @SerializedName("lyric")
    val lyric: String? = null,

    @SerializedName("play_url")
    val audioLink: String? = null,

    @SerializedName("support_type_mask")
    val supportTypeMask: Int = 0
) : BaseResponse()
