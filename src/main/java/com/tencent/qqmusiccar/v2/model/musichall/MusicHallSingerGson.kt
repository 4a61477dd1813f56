/*
 * Holds one singer record that Gson fills from JSON, with each property bound to its JSON key by
 * @SerializedName rather than by its Kotlin name.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses, and a
 * key missing from the JSON keeps its zero or empty-string value.
 */
data class MusicHallSingerGson(
    @SerializedName("authentication")
    val authentication: Int = 0,
    @SerializedName("buluo")
    val clan: Int = 0,
    @SerializedName("singer_id")
    val singerId: Long = 0L,
    @SerializedName("singer_mid")
    val singerMid: String = "",
    @SerializedName("singer_name")
    val singerName: String = "",
    @SerializedName("starshow")
    val starShow: Int = 0,
    @SerializedName("country")
    val country: String = "",
    @SerializedName("other_name")
    val otherName: String = "",
    @SerializedName("concernNum")
    val fansNum: Long = 0L,
)
