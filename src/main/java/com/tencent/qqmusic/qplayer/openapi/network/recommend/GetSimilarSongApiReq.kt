/*
 * Request model for the similar song endpoint, identifying the seed song by id or mid, both
 * nullable.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetSimilarSongApiReq(
    @SerializedName("song_id")
    val id: Long?,
    @SerializedName("song_mid")
    val mid: String?,
    @SerializedName("has_rec")
    val idList: List<Long>?
) : BaseOpiRequest("fcg_music_custom_get_similar_song.fcg")
