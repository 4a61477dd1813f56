/*
 * Ranking-list request whose topId and subId are serialized as the request's own fields.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * The fcg path handed to BaseOpiRequest selects the endpoint; both ids are nullable.
 */
class GetRankListApiReq(
    @SerializedName("topId") val topId: Int?,
    @SerializedName("subId") val subId: Int?
) : BaseOpiRequest("fcg_music_custom_longradio_toplist_info.fcg")
