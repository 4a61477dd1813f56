package com.tencent.qqmusic.qplayer.openapi.network.recent

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 上报长音频最近播放
 */
class ReportRecentPlayLongAudioApiReq(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: Int,

    /*
    * 专辑Id
    * */
    @SerializedName("auxillary_id") val albumId: String
) : BaseOpiRequest("fcg_music_custom_report_play_recently.fcg")
