/*
 * Response of the get-play-recently call: the item lists under data, which may be null, plus an
 * integer updateTime.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recent

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetRecentPlayApiResp(
    @SerializedName("data")
    val recentData: RecentData?,
    @SerializedName("updateTime")
    val updateTime: Int
) : BaseResponse()
