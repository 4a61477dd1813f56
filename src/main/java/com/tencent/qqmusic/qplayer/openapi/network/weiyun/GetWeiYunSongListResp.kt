/*
 * Gson-mapped response carrying a list of SongInfo, an integer has_more flag and a passBack
 * string.
 */
package com.tencent.qqmusic.qplayer.openapi.network.weiyun

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Every parameter has a default, so a JSON key that is missing leaves 0, an empty list or "".
 */
data class GetWeiYunSongListResp(
    @SerializedName("has_more") val hasMore: Int = 0,
    @SerializedName("songList") val weiYunSongList: List<SongInfo> = emptyList(),
    @SerializedName("passBack") val passBack: String = "",
) : BaseResponse()
