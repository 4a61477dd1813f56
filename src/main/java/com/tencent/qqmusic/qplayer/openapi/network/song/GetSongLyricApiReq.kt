package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * @param qrcNoEnc 是否获取明文歌词，仅限QRC
 */

class GetSongLyricApiReq(
    @SerializedName(value = "song_id")
    val songId: Long? = null,
    @SerializedName(value = "song_mid")
    val songMid: String? = null,
    @SerializedName(value = "qrc_no_enc")
    val qrcNoEnc: Int = 0
) : BaseOpiRequest(opiCmd = "fcg_music_custom_get_lyric.fcg")
