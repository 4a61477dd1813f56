/*
 * Response holding one module's content shelf and whether more pages exist.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Area
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * The JSON key shelf fills area, which is null when the shelf is absent.
 */
data class GetCategoryModuleContentApiResp(
    @SerializedName("shelf")
    var area: Area? = null,
    @SerializedName("hasMore")
    val hasMore: Boolean
) : BaseResponse()
