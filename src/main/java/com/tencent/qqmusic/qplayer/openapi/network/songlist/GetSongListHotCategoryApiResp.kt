package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 要获取歌单热门分类列表，使用此接口
 */
class GetSongListHotCategoryApiResp : BaseResponse() {

    /**
     * 歌单分类列表
     */
    @SerializedName("tabList")
    var list: List<Category> = emptyList()
}
