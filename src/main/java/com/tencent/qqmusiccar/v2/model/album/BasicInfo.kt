package com.tencent.qqmusiccar.v2.model.album

import com.google.gson.annotations.SerializedName

/**
 * Gson model of an album's basic info in the album detail response; fields keep their defaults
 * when the JSON omits them.
 */
class BasicInfo {
    @SerializedName("albumID")
    val albumID: Long = 0

    @SerializedName("albumMid")
    val albumMid: String = ""

    @SerializedName("albumName")
    val albumName: String = ""

    /** Release date, "yyyy-MM-dd". */
    @SerializedName("publishDate")
    val publishDate: String = ""

    /** Cover picture mid; empty when the cover is known by the album mid. */
    @SerializedName("pmid")
    val pmid: String = ""

    /** Album kind; 10025 radio, 20005 podcast. */
    @SerializedName("type")
    val type: Int = 0

    @SerializedName("picUrl")
    val picUrl: String = ""
}
