package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 个人音色声音的状态数据
 * @property makeRight Boolean 是否是有训练权限
 * @property makeURL String? 训练音色跳转链接
 */
data class AIPersonalTimbreStateResponse(

  @SerializedName("makeRight")
  private val makeRight: Boolean = false,

  @SerializedName("makeURL")
  private val makeURL: String? = ""
) : BaseResponse()
