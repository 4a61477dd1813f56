/*
 * Holds a parsed singer-list response: Gson maps hotlist, singerlist and tags into two singer
 * lists and a tag group, beside code, errMsg and tjReport.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Every parameter has a default, so absent keys keep it; ext stays an untyped JsonElement.
 */
data class MusicHallSingerListGson(
    @SerializedName("hotlist")
    val hotSingerList: ArrayList<MusicHallSingerGson> = arrayListOf(),
    @SerializedName("singerlist")
    val normalSingerList: ArrayList<MusicHallSingerGson> = arrayListOf(),
    @SerializedName("tags")
    val tagData: MusicHallSingerTagData = MusicHallSingerTagData(),
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("errMsg")
    val errMsg: String = "",
    @SerializedName("tjReport")
    val tjReport: String = "",
    @SerializedName("ext")
    val ext: JsonElement? = null
) : QQMusicCarBaseRepo()
