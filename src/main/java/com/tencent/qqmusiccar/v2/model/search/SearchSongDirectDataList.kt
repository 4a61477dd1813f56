/*
 * Wraps DirectData entries read from the JSON key list, empty by default.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

data class SearchSongDirectDataList(
    @SerializedName("list")
    val list: List<DirectData> = emptyList(),
)
