/*
 * Request for one singer's albums that sends both the numeric id and the mid string, paged by
 * page_index and num_per_page, with the sort type sent as order.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetSingerAlbumListApiReq(
    @SerializedName("singer_id") val singerId: Int,
    @SerializedName("singer_mid") val singerMid: String,
    @SerializedName("page_index") val page: Int,
    @SerializedName("num_per_page") val size: Int,
    @SerializedName("order") val sortType: Int
) : BaseOpiRequest("fcg_music_custom_get_singer_album.fcg")
