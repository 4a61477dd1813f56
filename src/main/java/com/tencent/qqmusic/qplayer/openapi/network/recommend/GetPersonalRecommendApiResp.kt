/*
 * Response model for the personal recommendation request; Gson reads songlist from the "songlist"
 * key and leaves it null if missing.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetPersonalRecommendApiResp(
    @SerializedName("songlist")
    val songlist: List<SongInfo>?
) : BaseResponse()
