/*
 * Holds a therapy track parsed by Gson: two MV video ids and its song list, each empty by default
 * when the JSON key is absent.
 */
package com.tencent.qqmusic.openapisdk.model.musictherapy

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MusicTherapyTrackData(
    @SerializedName("mv_vid")
    var mvVid: String = "",
    @SerializedName("mv_vid_p")
    var mvVidPor: String = "",
    @SerializedName("songsurl")
    var therapySongInfoList: ArrayList<TherapySongInfo> = ArrayList()
)
