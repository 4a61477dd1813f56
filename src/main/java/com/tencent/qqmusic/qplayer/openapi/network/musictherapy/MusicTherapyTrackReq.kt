package com.tencent.qqmusic.qplayer.openapi.network.musictherapy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * The request to query the musical therapy track list under the specified therapy ID (corresponding response:MusicTherapyTrackRsp)
 */
@Keep
class MusicTherapyTrackReq(
    @SerializedName("therapy_id")
    val id: Int
) : BaseOpiRequest("fcg_music_custom_get_therapy_track.fcg")
