/*
 * Gson fills these non-null fields by key; with no defaults, Kotlin callers must pass all four.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

data class RcItem(
    @SerializedName("albumPicUrl")
    val albumPicUrl: String,
    @SerializedName("dirId")
    val dirId: Int,
    @SerializedName("dirName")
    val dirName: String,
    @SerializedName("dissid")
    val dissId: Long
)
