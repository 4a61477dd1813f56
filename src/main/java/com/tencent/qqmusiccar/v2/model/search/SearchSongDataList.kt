/*
 * Wraps song entries read from the JSON key list, empty by default.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

data class SearchSongDataList(
    @SerializedName("list")
    val list: List<SearchSongInfo> = emptyList(),
)
