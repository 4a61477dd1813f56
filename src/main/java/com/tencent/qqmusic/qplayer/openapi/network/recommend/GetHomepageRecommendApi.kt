/*
 * Request model whose constructor passes the homepage song list endpoint name to BaseOpiRequest;
 * its fields carry the Gson names sn, type and need_songinfo.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetHomepageRecommendApi(
    @SerializedName("sn")
    val sn: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("need_songinfo")
    val needSongInfo: Int? = null
) : BaseOpiRequest("fcg_music_custom_homepage_song_list.fcg")
