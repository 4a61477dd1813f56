package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import com.google.gson.annotations.SerializedName

/**
 * 渐变效果
 */
data class Gradient(
    @SerializedName("type") val type: String = "linear", // linear, radial
    @SerializedName("colors") val colors: List<String> = emptyList(),
    @SerializedName("positions") private val positions: List<Int> = emptyList(),
    @SerializedName("orientation") val orientation: String = "top_bottom", // 渐变方向
    @SerializedName("radius") val radius: Float = 0f // radial渐变半径
)
