package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Requests one rank with a page of its songs, the page given as [offset] and [num] songs. The
 * server pages by page index, so the offset is turned into the page it falls in.
 */
class GetTopListDetailApiReq(
    @SerializedName("top_id")
    val topId: Int,
    @Transient
    val offset: Int = 0,
    @SerializedName("page_size")
    val num: Int = 20,
) : BaseOpiRequest("fcg_music_custom_get_toplist_info.fcg") {
    @SerializedName("page")
    val page: Int = if (num > 0) offset / num else 0
}
