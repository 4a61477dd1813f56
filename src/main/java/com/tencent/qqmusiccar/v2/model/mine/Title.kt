/*
 * Holds a color string and content text from JSON, both empty by default.
 */
package com.tencent.qqmusiccar.v2.model.mine

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Title(
    @SerializedName("color") val color: String = "",
    @SerializedName("content") val content: String = ""
)
