/*
 * Gson maps the response's "recSongList" JSON array into RecommendItem entries, extending
 * BaseResponse.
 */
package com.tencent.qqmusic.openapisdk.model.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * With no default value, callers constructing this directly must pass the list.
 */
data class WallpaperRecommendResp(
  @SerializedName("recSongList")
  val recSongList: List<RecommendItem>
) : BaseResponse()
