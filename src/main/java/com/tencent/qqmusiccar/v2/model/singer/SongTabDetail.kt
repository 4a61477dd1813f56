/*
 * Holds one song tab that Gson fills from the keys named in each SerializedName, with its song
 * list and its paging fields.
 */
package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * The song list may be null.
 */
data class SongTabDetail(
    @SerializedName("TabID") val tabId: String,
    @SerializedName("Order") val order: Int,
    @SerializedName("List") var songInfoList: List<SongInfoGson>? = null,
    @SerializedName("HasMore") val hasMore: Int,
    @SerializedName("Count") val count: Int
) : QQMusicCarBaseRepo()
