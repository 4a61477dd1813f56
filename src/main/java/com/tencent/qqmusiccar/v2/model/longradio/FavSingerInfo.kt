package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName

/**
 * 长音频收藏的歌手信息
 * @property id 歌手id
 * @property mid 歌手mid
 * @property name 歌手名称
 */
data class FavSingerInfo(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("mid")
    val mid: String = "",
    @SerializedName("name")
    val name: String = "",
)
