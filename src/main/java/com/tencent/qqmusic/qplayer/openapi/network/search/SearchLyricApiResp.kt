/*
 * Receives one page of lyric search results that Gson fills from snake_case keys.
 */
package com.tencent.qqmusic.qplayer.openapi.network.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.LyricInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class SearchLyricApiResp() : BaseResponse() {
    /**
     * With no annotation, it matches the key keyword and stays empty if that key is absent.
     */
    var keyword = ""

    @SerializedName("has_more")
    var hasMore = 0

    @SerializedName("cur_num")
    var num = 0

    @SerializedName("total_num")
    var totalNum = 0

    @SerializedName("list")
    var list : List<LyricInfo> = emptyList()
}
