/*
 * Gson-parsed record of one named color, holding nested integer ranges and separate day and night
 * values.
 */
package com.tencent.qqmusic.openapisdk.voyage

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VoyageMagicColorJson(
    @SerializedName("colorName") val colorName: String,
    @SerializedName("range") val range: List<List<Int>>,
    @SerializedName("dayTime") val dayTime: TimeColors,
    @SerializedName("night") val night: TimeColors
)
