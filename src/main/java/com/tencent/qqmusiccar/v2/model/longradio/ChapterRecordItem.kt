/*
 * Gson model pairing a chapter ID with its ts value, and both default to zero when absent.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName

data class ChapterRecordItem(
    @SerializedName("ID")
    val ID: Long = 0L,
    @SerializedName("ts")
    val ts: Long = 0L
)
