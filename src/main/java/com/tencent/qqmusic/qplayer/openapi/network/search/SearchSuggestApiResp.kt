/*
 * Holds a search suggestion response that Gson fills, with query result strings from the "item"
 * key and recommended hint entries from "hintItems".
 */
package com.tencent.qqmusic.qplayer.openapi.network.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * If a key is absent from the JSON, its list keeps the empty default instead of becoming null.
 */
class SearchSuggestApiResp : BaseResponse() {
    // 查询结果
    @SerializedName("item")
    var list: List<String> = emptyList()

    // 推荐项
    @SerializedName("hintItems")
    var hintItem: List<SearchHintItem> = emptyList()
}
