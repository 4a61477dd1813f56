package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.annotations.SerializedName

/**
 * 样式与节点
 */
data class VNiche(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("style")
    val style: Int = 0,

    /** 样式节点列表 */
    @SerializedName("v_card")
    val vCard: List<VCard> = emptyList()
)
