/*
 * Reply to the free-song rank request: the JSON array group_list maps onto ranList as a list of
 * Rank.
 */
package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetJustListenRankResp(
    @SerializedName("group_list")
    val ranList: List<Rank>,
) : BaseResponse()
