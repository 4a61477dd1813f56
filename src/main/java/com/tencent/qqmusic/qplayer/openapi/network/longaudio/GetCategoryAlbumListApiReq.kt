package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 获取某个分类的专辑
 */

class GetCategoryAlbumListApiReq(
    @SerializedName("sortType")
    val sortType: Int?,
    @SerializedName("fstId")
    val firstId: Int,
    @SerializedName("sndId")
    val secondId: Int,
    @SerializedName("begin")
    val page: Int,
    @SerializedName("number")
    val count: Int,
    @SerializedName("filterId")
    val filterId: Int?,
    @SerializedName("filterType")
    val filterType: Int?,
) : BaseOpiRequest("fcg_music_custom_longradio_category_album_list.fcg")
