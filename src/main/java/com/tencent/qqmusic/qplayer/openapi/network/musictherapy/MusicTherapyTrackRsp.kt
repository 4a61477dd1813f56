package com.tencent.qqmusic.qplayer.openapi.network.musictherapy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapySongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 *  MV ids and song URLs of a musical therapy (MusicTherapyTrackReq response)
 */
@Keep
class MusicTherapyTrackRsp(
    @SerializedName("mv_vid")
    var mvVid: String,
    @SerializedName("mv_vid_p")
    var mvVidPor: String,
    @SerializedName("songsurl")
    var songUrlList: ArrayList<TherapySongInfo>,
) : BaseResponse()
