package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * How a value bound to a layer by name is applied: type is "text" or "bitmap"; for text, the
 * number of lines, the length budget in single-byte units, the text size and the line-breaking
 * strategy (1 breaks by measured width).
 */
@Keep
data class LayerProp(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("lines")
    val lines: Int = 1,
    @SerializedName("maxLength")
    val maxLength: Int = 0,
    @SerializedName("textSize")
    val textSize: Float = 16f,
    @SerializedName("breakStrategy")
    val breakStrategy: Int = 0,
)
