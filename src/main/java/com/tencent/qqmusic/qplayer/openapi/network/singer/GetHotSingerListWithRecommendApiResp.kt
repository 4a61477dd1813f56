package com.tencent.qqmusic.qplayer.openapi.network.singer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 热门歌手列表查询含推荐歌手 应答类
 */
@Keep
data class GetHotSingerListWithRecommendApiResp(
    @SerializedName("singer_list") val singerList: List<Singer>,
    @SerializedName("hot_singer_list") val hotSingerList: List<Singer>
) : BaseResponse()
