/*
 * Gson-mapped pair of string lists, range and color, both non-null in Kotlin.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ColorRange(
    @SerializedName("range")
    val range: List<String>,
    @SerializedName("color")
    val color: List<String>
)
