/*
 * Request for fcg_music_custom_rc_songs.fcg whose only own body field is the integer scene.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

data class GetDaily30ApiReq(
    @SerializedName("scene") val scene: Int
) : BaseOpiRequest("fcg_music_custom_rc_songs.fcg")
