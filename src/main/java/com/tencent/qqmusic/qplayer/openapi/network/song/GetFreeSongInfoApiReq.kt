/*
 * Request parameters for one free song's info, sent as song_id plus song_token, both nullable and
 * null by default.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetFreeSongInfoApiReq(
    @SerializedName("song_id") val songId: Long? = null,
    @SerializedName("song_token") val songToken: String? = null
) : BaseOpiRequest("fcg_music_get_free_song_info.fcg")
