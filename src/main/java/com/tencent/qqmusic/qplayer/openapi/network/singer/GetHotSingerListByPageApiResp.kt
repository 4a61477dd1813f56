package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 热门歌手列表查询（分页）
 */
data class GetHotSingerListByPageApiResp(
    @SerializedName("singer_list") val hotSingerList: List<Singer>? = emptyList(),
    @SerializedName("has_more") val hasMore: Int = 0
) : BaseResponse()
