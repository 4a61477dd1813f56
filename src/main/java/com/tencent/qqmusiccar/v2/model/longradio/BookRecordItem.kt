/*
 * Gson model of one album record: album ID, ts, chapter count and bookBuyType.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so any key missing from the JSON reads as zero.
 */
data class BookRecordItem(
    @SerializedName("albumID")
    val albumID: Long = 0L,
    @SerializedName("ts")
    val ts: Long = 0L,
    @SerializedName("chapterCount")
    val chapterCount: Int = 0,
    @SerializedName("bookBuyType")
    val bookBuyType: Int = 0
)
