package com.tencent.qqmusiccar.v2.model.musichall.newsong

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.local.mediascan.SongInfoFactory
import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusic.openapisdk.model.SongInfo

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
) : SongInfoGson() {

    /** 这首新歌对应的播放用歌曲 */
    val songInfo: SongInfo
        get() = SongInfoFactory.fromGson(this)
}
