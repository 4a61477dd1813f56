package com.tencent.qqmusic.qplayer.openapi.network.radio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

@Generated
@Deprecated("")
class GetRadioSongListFreeApiReq(
    @SerializedName("radio_id")
    val radioId: Int,
) : BaseOpiRequest("fcg_music_custom_get_radio_songlist_free.fcg")
