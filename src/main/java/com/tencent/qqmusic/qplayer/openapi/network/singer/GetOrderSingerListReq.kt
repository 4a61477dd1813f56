/*
 * Paging request that Gson writes as start_index and page_size, built on BaseOpiRequest with a
 * fixed name string.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetOrderSingerListReq(
    @SerializedName("start_index") val offset: Int,
    @SerializedName("page_size") val pageSize: Int
) : BaseOpiRequest("fcg_music_custom_get_fav_singerlist.fcg")
