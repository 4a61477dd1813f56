/*
 * Gson model of the category-info reply, holding the category list and extending BaseResponse.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetCategoryInfoApiResp(
    @SerializedName("categoryLists")
    val categoryLists: List<Category>,
) : BaseResponse()
