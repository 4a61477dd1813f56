package com.tencent.qqmusic.qplayer.openapi.network.recent

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 上报最近播放
 **/
class ReportRecentReqNew(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: Int
) : BaseOpiRequest("fcg_music_custom_report_play_recently.fcg")
