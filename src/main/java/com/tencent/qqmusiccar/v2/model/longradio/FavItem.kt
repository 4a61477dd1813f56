/*
 * Holds one favourites entry as Gson maps it from JSON, each field bound to the key in its
 * SerializedName; keys missing from the JSON keep the Kotlin default, such as an empty string,
 * zero or an empty singer list.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName

data class FavItem(
    @SerializedName("logo")
    val logo: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("vec_singer")
    val vec_singer: ArrayList<FavSingerInfo> = arrayListOf(),

    @SerializedName("song_num")
    val song_num: Int = 0,

    @SerializedName("id")
    val id: String = "",

    @SerializedName("mid")
    val mid: String = "",

    @SerializedName("play_cnt")
    val play_cnt: Int = 0,

    @SerializedName("update_time")
    val update_time: Long = 0,

    @SerializedName("oper_time")
    val oper_time: Long = 0
)
