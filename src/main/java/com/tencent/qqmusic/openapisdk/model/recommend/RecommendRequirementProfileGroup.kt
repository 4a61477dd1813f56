package com.tencent.qqmusic.openapisdk.model.recommend

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 根据某个需求生成的推荐歌单列表
 *
 * @param groupId 需求id
 * @param groupName 需求名称
 * @param list 歌单列表
 */
@Keep
data class RecommendRequirementProfileGroup(

  @SerializedName("groupId")
  val groupId: String,


  @SerializedName("groupName")
  val groupName: String,


  @SerializedName("profiles")
  val list: List<RecommendRequirementProfile> = emptyList()
)
