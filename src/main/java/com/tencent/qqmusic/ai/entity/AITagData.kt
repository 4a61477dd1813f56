package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

/**
 * Tab标签数据
 * @property tabName String? 标签名
 * @property tabId Int? 标签Id
 * @property subTags List<AITagData>? 子标签列表
 */
data class AITagData(

  @SerializedName("tab_name")
  private val tabName: String? = null,

  @SerializedName("tab_id")
  private val tabId: Int? = null,

  @SerializedName("subtab_list")
  private val subTags: List<AITagData>? = null
)
