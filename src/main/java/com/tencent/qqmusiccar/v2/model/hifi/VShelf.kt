package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.annotations.SerializedName

/**
 * 列表结构：标题模板 / 主体样式 / v_niche列表 / tjreport上报 / trace / abt
 */
data class VShelf(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("title_template")
    val title: String = "",

    @SerializedName("style")
    val style: Int = 0,

    @SerializedName("v_niche")
    val vNiche: List<VNiche> = emptyList(),

    @SerializedName("tjreport")
    val tjReport: String? = null,

    @SerializedName("trace")
    val trace: String? = null,

    @SerializedName("abt")
    val abt: String? = null
)
