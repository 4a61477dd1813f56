/*
 * Request for one page of a category module's content, with the endpoint name passed to
 * BaseOpiRequest.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * The module ID and page number are passed as given, with no range check here.
 */
class GetCategoryModuleContentApiReq(
    @SerializedName("moduleID")
    val moduleID: Int,
    @SerializedName("page")
    val page: Int
) : BaseOpiRequest("fcg_music_custom_get_module_content_page.fcg")
