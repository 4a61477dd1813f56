package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 作品数据列表
 * @property timbreList List<PersonalTimbreItem>? 作品列表
 * @property nextPassback String? 下一页起始
 * @property hasMore Boolean 是否还有下一页
 */
class AIPersonalTimbreDataResponse(

  @SerializedName("userTimberList")
  val timbreList: List<PersonalTimbreItem>? = emptyList(),

  @SerializedName("next_passback")
  val nextPassback: String? = null,

  @SerializedName("has_more")
  private val hasMore: Boolean = false
) : BaseResponse()
