/*
 * Holds the tag lists Gson reads from the area, genre and sex keys.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName

/**
 * Each list defaults to empty when its key is absent.
 */
data class MusicHallSingerTagData(
    @SerializedName("area")
    val areaTagList: ArrayList<MusicHallSingerTypeTag> = arrayListOf(),
    @SerializedName("genre")
    val genreTagList: ArrayList<MusicHallSingerTypeTag> = arrayListOf(),
    @SerializedName("sex")
    val sexTagList: ArrayList<MusicHallSingerTypeTag> = arrayListOf()
)
