/*
 * Holds the top-list groups that are parsed from the "group_list" JSON field, together with the
 * fields inherited from BaseResponse.
 */
package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.RankGroup
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetTopListApiResp(
    @SerializedName("group_list")
    val groupList: List<RankGroup>
) : BaseResponse()
