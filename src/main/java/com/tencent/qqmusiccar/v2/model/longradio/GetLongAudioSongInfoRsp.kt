/*
 * Gson maps a JSON reply onto this class: a list of long-audio songs with a total count, a
 * more-pages byte, a return code, a message and a favourite type.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Every field has a default, so a key missing from the JSON leaves an empty list, zero or an empty
 * string, except fav_type, which falls back to 1.
 */
data class GetLongAudioSongInfoRsp(
    @SerializedName("songlist")
    val songlist: ArrayList<SongInfoGson> = ArrayList(),
    @SerializedName("total_song_num")
    val total_song_num: Int = 0,
    @SerializedName("hasmore")
    val hasmore: Byte = 0,
    @SerializedName("mtime")
    val mtime: Long = 0,
    @SerializedName("ret") // 接口返回码
    val ret: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("fav_type")
    val fav_type: Int = 1,
) : QQMusicCarBaseRepo()
