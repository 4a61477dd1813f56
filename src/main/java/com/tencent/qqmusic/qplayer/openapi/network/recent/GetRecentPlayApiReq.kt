/*
 * Request for the get-play-recently fcg endpoint, carrying a type code and an updateTime that may
 * be null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recent

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetRecentPlayApiReq(
    @SerializedName("type")
    val type: Int,
    @SerializedName("updateTime")
    val updateTime: Long?
) : BaseOpiRequest("fcg_music_custom_get_play_recently.fcg")
