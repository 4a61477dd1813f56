package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Generated
@Deprecated("use GetTopListCategoryResp")
data class GetAllTopListApiCategoryResp(
    @SerializedName("group_list")
    val groupList: List<Category>,
) : BaseResponse()
