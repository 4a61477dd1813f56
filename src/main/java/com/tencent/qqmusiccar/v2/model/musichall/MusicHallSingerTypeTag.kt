package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName

/**
 * @property id 分类ID
 */
data class MusicHallSingerTypeTag(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val tagName: String = "",
)
