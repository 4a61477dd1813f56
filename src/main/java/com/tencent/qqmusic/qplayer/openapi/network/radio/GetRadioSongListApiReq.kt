package com.tencent.qqmusic.qplayer.openapi.network.radio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

@Generated
@Deprecated("")
class GetRadioSongListApiReq(
    @SerializedName("radio_id")
    val radioId: Int,
    @SerializedName("num_per_page")
    val num: Int = 20,
) : BaseOpiRequest("fcg_music_custom_get_radio_songlist.fcg")
