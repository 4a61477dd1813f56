package com.tencent.qqmusic.qplayer.openapi.network.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Generated
class SearchSongListApiResp() : BaseResponse() {
    @SerializedName("has_more")
    var hasMore = 0

    @SerializedName("curnum")
    var num = 0

    @SerializedName("cur_page")
    var page = 0

    @SerializedName("totalnum")
    var totalNum = 0

    @SerializedName("list")
    var list : List<Folder> = emptyList()
}
