/*
 * Describes a paged request for one top list's details, sent to the fcg endpoint given to
 * BaseOpiRequest.
 */
package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetTopListInfoApiReq(
    @SerializedName("top_id")
    val topId: Int,
    val page: Int = 0,
    @SerializedName("page_size")
    val num: Int = 20,
) : BaseOpiRequest("fcg_music_custom_get_toplist_info.fcg")
