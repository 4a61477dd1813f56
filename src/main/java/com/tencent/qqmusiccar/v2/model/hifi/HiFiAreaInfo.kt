package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * V2版HiFi区域信息数据
 */
data class HiFiAreaInfo(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("v_shelf")
    val vShelf: List<VShelf> = listOf(),
) : QQMusicCarBaseRepo()
