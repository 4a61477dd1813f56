package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName

/**
 * 筛选tag
 * @property id 类型id
 * @property title 标签title
 * @property tjreport 埋点
 * @property type 类型信息
 * @property typeName 类型名称
 */
data class FilterInfo(
    @SerializedName("id")
    val id: Int = -1,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("tjreport")
    val tjreport: String = "",
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("typeName")
    val typeName: String = ""
)
