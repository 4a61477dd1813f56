/*
 * Maps one icon entry from JSON into fields for a GIF image, a grey variant with its sizes and
 * text, plain sizes, text and a nested Title.
 */
package com.tencent.qqmusiccar.v2.model.mine

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Iconlist(
    @SerializedName("desc") val desc: String = "",
    @SerializedName("ext") val ext: String = "",
    @SerializedName("GifHeight") val gifHeight: Int = 0,
    @SerializedName("GifTimes") val gifTimes: Int = 0,
    @SerializedName("GifURL") val gifURL: String = "",
    @SerializedName("GifWidth") val gifWidth: Int = 0,
    @SerializedName("GreyHeight") val greyHeight: Int = 0,
    @SerializedName("GreyLeft") val greyLeft: Int = 0,
    @SerializedName("GreyRight") val greyRight: Int = 0,
    @SerializedName("GreyText") val greyText: String = "",
    @SerializedName("GreyURL") val greyURL: String = "",
    @SerializedName("GreyWidth") val greyWidth: Int = 0,
    @SerializedName("height") val height: Int = 0,
    @SerializedName("Helptxt") val helptxt: String = "",
    @SerializedName("srcUrl") val srcUrl: String = "",
    @SerializedName("style") val style: String = "",
    @SerializedName("Tips") val tips: String = "",
    @SerializedName("Title") val title: Title = Title(),
    @SerializedName("width") val width: Int = 0
)
