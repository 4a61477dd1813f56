package com.tencent.qqmusic.qplayer.openapi.network.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

@Generated
class SearchSongListApiReq(keyword: String, pageNum: Int = 1, num: Int = 10) : BaseOpiRequest("fcg_songlist_search.fcg") {
    @SerializedName("w")
    val keyword = keyword

    @SerializedName("p")
    val pageNum = pageNum

    val num = num
}
