/*
 * Gson-mapped colours for a player style: magic, text, highlighted text, and play-button
 * background and icon, each an optional string that defaults to null.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Color(
    @SerializedName("magicColor")
    val magicColor: String? = null,
    @SerializedName("textColor")
    val textColor: String? = null,
    @SerializedName("textHighLightColor")
    val textHighLightColor: String? = null,
    @SerializedName("playBtnBgColor")
    val playBtnBgColor: String? = null,
    @SerializedName("playBtnIconColor")
    val playBtnIconColor: String? = null
)
