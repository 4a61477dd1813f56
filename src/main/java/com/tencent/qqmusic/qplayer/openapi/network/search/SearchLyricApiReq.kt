/*
 * Holds one lyric search request; keyword and page go out under the keys w and p.
 */
package com.tencent.qqmusic.qplayer.openapi.network.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class SearchLyricApiReq(keyword: String, pageNum: Int = 1, num: Int = 10) : BaseOpiRequest("fcg_lyric_search.fcg") {
    @SerializedName("w")
    val keyword = keyword

    @SerializedName("p")
    val pageNum = pageNum

    /**
     * With no annotation, Gson sends this under its own name, num.
     */
    val num = num
}
