/*
 * Carries the lyric reply: QRC, LRC, romanized and translated lyrics each arrive as a string that
 * defaults to empty, while the start offset stays null unless the server sends it.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetSongLyricApiResp : BaseResponse() {

    // qrc
    @SerializedName("song_qrc_enc_lyric")
    var songQrcLyric = ""

    /**
     * Each _ts field pairs with the lyric string just above it and stays 0 when its key is absent.
     */
    @SerializedName("song_qrc_enc_lyric_ts")
    var songQrcLyricTs = 0L

    // lrc
    @SerializedName("song_lyric")
    var songLyric = ""

    @SerializedName("song_lyric_ts")
    var songLyricTs = 0L

    // 罗马音
    @SerializedName("song_rome_enc_lyric")
    var romaLyric = ""

    @SerializedName("song_rome_enc_lyric_ts")
    var romaLyricTs = 0L

    // 翻译
    @SerializedName("song_translate_enc_lyric")
    var transLyric = ""

    @SerializedName("song_translate_enc_lyric_ts")
    var transLyricTs = 0L

    // 歌词起始时间
    @SerializedName("lyric_start_ms")
    var lyricStartMS: Long? = null
}
