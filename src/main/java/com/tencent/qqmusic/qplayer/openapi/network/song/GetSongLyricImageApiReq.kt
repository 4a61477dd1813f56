/*
 * Request body for the lyric AI picture endpoint; Gson sends songId under the key song_id and type
 * under its own name.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetSongLyricImageApiReq constructor(songId: String, type: String) : BaseOpiRequest("fcg_music_get_song_lyric_ai_pic.fcg") {

    @SerializedName("song_id")
    val songId: String = songId

    @SerializedName("type")
    val type: String = type
}
