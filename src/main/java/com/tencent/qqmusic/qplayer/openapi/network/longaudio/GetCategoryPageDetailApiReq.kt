/*
 * Paged request for the detail of one category and one of its subcategories.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Both IDs and the page number are written under their Gson key names.
 */
class GetCategoryPageDetailApiReq(
    @SerializedName("categoryId")
    val categoryId: Int,
    @SerializedName("subCategoryId")
    val subCategoryId: Int,
    @SerializedName("page")
    val page: Int
) : BaseOpiRequest("fcg_music_custom_get_category_page_detail.fcg")
