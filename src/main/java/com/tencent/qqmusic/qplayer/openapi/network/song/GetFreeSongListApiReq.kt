/*
 * Batch free-song request: it names the same fcg as GetFreeSongInfoApiReq, but song_id holds a
 * String and mode defaults to "1".
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetFreeSongListApiReq(
    @SerializedName("song_id") val songIdList: String? = null,
    @SerializedName("song_token") val songToken: String? = null,
    @SerializedName("mode") val mode: String = "1"
) : BaseOpiRequest("fcg_music_get_free_song_info.fcg")
