/*
 * Paged singer response; because every constructor parameter has a default, Gson leaves missing
 * fields as a null list and hasMore 0.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetOrderSingerListResp (
    @SerializedName("singer_list") val singerList: List<Singer>? = null,
    @SerializedName("hasMore") val hasMore:Int = 0
) : BaseResponse()
