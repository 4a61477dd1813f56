/*
 * Holds two color strings read from the darkColor and lightColor keys, each empty when absent.
 */
package com.tencent.qqmusiccar.v2.model.mine

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Nickname(
    @SerializedName("darkColor") val darkColor: String = "",
    @SerializedName("lightColor") val lightColor: String = ""
)
