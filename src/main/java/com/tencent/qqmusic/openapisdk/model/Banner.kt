/*
 * Holds one banner entry for Gson deserialization, with each JSON key mapped explicitly through
 * @SerializedName.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

/**
 * type, url and tag are nullable and default to null; the other fields default to zero or an empty
 * string.
 */
data class Banner(
    @SerializedName("index")
    val index: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("pic")
    val pic: String = "",
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("contentId")
    val contentId: String = "",
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("tag")
    val tag: String? = null
)
