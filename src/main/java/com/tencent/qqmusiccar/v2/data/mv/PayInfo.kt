/*
 * Gson model in which every parameter has a default, so missing keys keep those defaults.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.annotations.SerializedName

data class PayInfo(
  @SerializedName("list")
  private val list: List<Any> = emptyList(),
  @SerializedName("type")
  private val type: Int = 0
)
