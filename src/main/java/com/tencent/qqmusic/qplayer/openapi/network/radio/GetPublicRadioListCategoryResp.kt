/*
 * Gson maps the tab response's group_list array into a list of Category objects.
 */
package com.tencent.qqmusic.qplayer.openapi.network.radio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 获取tab列表返回
 */
internal class GetPublicRadioListCategoryResp : BaseResponse() {

    /**
     * Stays an empty list when the JSON lacks group_list.
     */
    @SerializedName("group_list")
    var list = listOf<Category>()
}
