/*
 * Response listing the categories shown on the category page.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * The JSON key categorys, spelled that way, maps to categoryLists.
 */
data class GetCategoryPageApiResp(
    @SerializedName("categorys")
    val categoryLists: List<Category>
) : BaseResponse()
