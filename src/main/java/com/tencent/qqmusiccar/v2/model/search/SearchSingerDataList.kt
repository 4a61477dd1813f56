/*
 * Wraps the singer entries of a search result, read from the JSON key list.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData

data class SearchSingerDataList(
    @SerializedName("list")
    val list: List<QQMusicCarSingerData> = mutableListOf(),
)
