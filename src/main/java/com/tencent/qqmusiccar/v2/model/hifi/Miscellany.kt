/*
 * Holds the extra per-item details nested in a VCard, with each field mapped to a lowercase JSON
 * key.
 */
package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so VCard can build an empty instance as its own default.
 */
data class Miscellany(
    @SerializedName("albumname")
    val albumName: String = "",
    @SerializedName("singername")
    val singerName: String = "",
    @SerializedName("vid")
    val vid: String = "",
    @SerializedName("payplay")
    val payPlay: Int = 0,
    @SerializedName("dolby")
    val dolby: Int = 0
)
