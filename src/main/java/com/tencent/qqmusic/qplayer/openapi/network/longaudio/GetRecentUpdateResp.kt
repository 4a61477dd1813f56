/*
 * Response model that holds the song entries as SongInfo under JSON key songLists.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Nullable, so a body without songLists yields null rather than an empty list.
 */
data class GetRecentUpdateResp(
    @SerializedName("songLists") val songLists: List<SongInfo>?
) : BaseResponse()
