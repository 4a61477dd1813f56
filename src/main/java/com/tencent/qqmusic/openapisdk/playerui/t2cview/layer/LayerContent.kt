package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * What a layer shows. src is the source: a file path as parsed from JSON, or an already loaded
 * file object set at run time; text layers also carry their text, size and colour.
 */
@Keep
class LayerContent(
    @SerializedName("src")
    var src: Any? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("textSize")
    val textSize: Float = 16f,
    @SerializedName("textColor")
    val textColor: String? = null,
) {
    /**
     * The content value of the layer, that is its source.
     */
    fun value(): Any? = src

    /**
     * The source as a path, or null when the source is not a path.
     */
    fun getPath(): String? = src as? String
}
