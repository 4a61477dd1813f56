/*
 * Gson model holding the albums of a search response, read from the JSON key "list".
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData

data class SearchAlbumDataList(
    @SerializedName("list")
    val list: List<QQMusicCarAlbumData> = emptyList()
)
