package com.tencent.qqmusic.qplayer.openapi.network.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Generated
class SearchApiResp() : BaseResponse() {
    /** 当前搜索的数量 */
    @SerializedName("cur_num")
    var num = 0

    /** 当前搜索的页*/
    @SerializedName("cur_page")
    var page = 0

    /** 当前搜索到的总量 */
    @SerializedName("total_num")
    var totalNum = 0

    var keyword = ""

    @SerializedName("list")
    var list = ""
}
