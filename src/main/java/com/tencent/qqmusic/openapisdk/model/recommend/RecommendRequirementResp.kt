package com.tencent.qqmusic.openapisdk.model.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * @param profiles 场景歌单分组列表
 * @param updateTime 更新时间
 */
data class RecommendRequirementResp(

  @SerializedName("profileGroups")
  val profiles: List<RecommendRequirementProfileGroup> = emptyList(),


  @SerializedName("updateTime")
  val updateTime: Long = 0L
) : BaseResponse()
