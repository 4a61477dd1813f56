package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * V2版HiFi区域货架信息数据
 */
data class HiFiAreaShelfInfo(
    @SerializedName("retcode")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("v_content")
    val content: List<VContent> = listOf(),
) : QQMusicCarBaseRepo()
