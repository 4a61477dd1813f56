/*
 * Response model for the similar song request; Gson fills songlist from the "songlist" key, or
 * leaves it null when absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetSimilarSongApiResp(
    @SerializedName("songlist")
    val songlist: List<SongInfo>?
) : BaseResponse()
