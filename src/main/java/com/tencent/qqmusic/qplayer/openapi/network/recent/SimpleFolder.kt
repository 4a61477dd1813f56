/*
 * Gson-mapped record of a folder summary; each field is filled from the JSON key named in its
 * annotation.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recent

import com.google.gson.annotations.SerializedName

data class SimpleFolder(
    @SerializedName("count") val count: Int,
    @SerializedName("creator") val creator: String,
    @SerializedName("id") val id: Long,
    @SerializedName("pic") val pic: String,
    @SerializedName("title") val title: String
)
