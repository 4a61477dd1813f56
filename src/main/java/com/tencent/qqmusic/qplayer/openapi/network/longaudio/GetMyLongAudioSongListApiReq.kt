/*
 * Paged request for the favourite long-audio list, using an offset and a limit.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * type defaults to 1, and count is written under the key limit.
 */
class GetMyLongAudioSongListApiReq(
    @SerializedName("type")
    val type: Int = 1,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("limit")
    val count: Int
) : BaseOpiRequest("fcg_get_long_audio_fav_list.fcg")
