/*
 * Request for fcg_fav_long_audio.fcg; the song-id list is @Transient, so Gson skips it and sends
 * only the joined songIds string.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class CollectLongAudioSongApiReq(
    @SerializedName("type")
    val type: Int,
    @SerializedName("cmd")
    val operCMD: Int,
    @Transient
    val songIdList: List<Long>? = null,
) : BaseOpiRequest("fcg_fav_long_audio.fcg") {
    // Comma-separated form of songIdList sent to the server
    @SerializedName("songIds")
    var songIds: String = ""

    init {
        songIdList?.let {
            // For example, [1, 2, 3] becomes "1,2,3"; a null list leaves songIds at its initial
            // value.
            songIds = it.joinToString(",")
        }
    }
}
