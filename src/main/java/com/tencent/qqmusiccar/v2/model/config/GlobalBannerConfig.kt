/*
 * Holds one banner config entry read through Gson, where extraInfo stays a raw JsonElement so any
 * JSON shape passes through unparsed.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class GlobalBannerConfig(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("bannerInfo")
    val bannerInfo: BannerInfo = BannerInfo(),
    @SerializedName("extraInfo")
    val extraInfo: JsonElement? = null
)
