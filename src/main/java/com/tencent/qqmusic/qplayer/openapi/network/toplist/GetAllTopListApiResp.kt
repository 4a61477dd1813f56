package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Generated
@Deprecated("use com.tencent.qqmusic.qplayer.openapi.network.toplist.GetAllTopListApiCategoryResp")
data class GetAllTopListApiResp(
    @SerializedName("group_list")
    val groupList: List<RankGroupOld>?,
) : BaseResponse()
