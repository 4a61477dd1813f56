package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * 收藏、取消收藏 mv DTO
 */
data class ChangeFavMVDTO(
    @SerializedName("code") val code: Int = -1,
    @SerializedName("msg") val msg: String = "",
    @SerializedName("subcode") val subcode: Int = 0,
    @SerializedName("time") val time: Int = 0,

): QQMusicCarBaseRepo()
