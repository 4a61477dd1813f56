package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 要获取歌单场景分类列表，使用此接口
 */
class GetSongListSceneCategoryApiResp : BaseResponse() {

    /**
     * 场景分类列表
     */
    @SerializedName("group_list")
    var list: List<Category> = emptyList()
}
