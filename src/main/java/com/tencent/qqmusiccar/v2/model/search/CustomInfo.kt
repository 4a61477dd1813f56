/*
 * Holds custom search-result metadata parsed by Gson, with each snake_case JSON key mapped to a
 * camelCase String property.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and any key missing
 * from the JSON stays as an empty string.
 */
data class CustomInfo(
    @SerializedName("extra_desc") val extraDesc: String = "",
    @SerializedName("flag") val flag: String = "",
    @SerializedName("icon_type") val iconType: String = "",
    @SerializedName("is_follow") val isFollow: String = "",
    @SerializedName("mid") val mid: String = "",
    @SerializedName("parent_ids") val parentIds: String = "",
    @SerializedName("ticket") val ticket: String = "",
    @SerializedName("tribe") val tribe: String = ""
)
