/*
 * Response model for the daily 30 request; Gson fills songlist from the JSON key "songlist",
 * leaving it null when absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetDaily30ApiResp(
    @SerializedName("songlist")
    val songlist: List<SongInfo>?
) : BaseResponse()
