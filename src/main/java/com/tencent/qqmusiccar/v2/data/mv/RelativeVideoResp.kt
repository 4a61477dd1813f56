/*
 * Related-MV response body. Every parameter has a default, so Gson keeps empty lists for keys
 * missing from the JSON.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class RelativeVideoResp(
  @SerializedName("abt")
  val abt: List<String> = emptyList(),
  @SerializedName("list")
  val list: List<RelativeMVInfo> = emptyList(),
  @SerializedName("trace")
  val trace: List<String> = emptyList()
) : QQMusicCarBaseRepo()
