/*
 * Gson model for one search hotness entry: description text, icon URL, and a jump type with its
 * target URL.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

data class SearchHotnessGson(
    @SerializedName("desc")
    val desc: String = "",

    @SerializedName("icon_url")
    val iconUrl: String = "",

    @SerializedName("jump_type")
    val jumpType: Int = 0,

    @SerializedName("jump_url")
    val jumpUrl: String = ""
)
