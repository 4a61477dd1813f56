package com.tencent.qqmusiccar.v2.model.musichall.newsong

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.gson.SongInfoGson

/**
 * 音乐馆-新歌速递-数据(内容)
 */
data class MusicHallNewSongInfo(
    @SerializedName("aid")
    val aid: Int = 0,
    @SerializedName("es")
    val es: String = "",
    @SerializedName("vi")
    val vi: List<Int> = listOf()
) : SongInfoGson()
