/*
 * Gson model for one album track: its raw song data, plus the listen count and upload time that
 * get attached to the SongInfo.
 */
package com.tencent.qqmusiccar.v2.model.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.gson.SongInfoGson

class SongList {
    @SerializedName("listenCount")
    var listenCount: Long = 0
        private set

    @SerializedName("songInfo")
    var songInfo: SongInfoGson? = null

    @SerializedName("uploadTime")
    var uploadTime: String = ""
}
