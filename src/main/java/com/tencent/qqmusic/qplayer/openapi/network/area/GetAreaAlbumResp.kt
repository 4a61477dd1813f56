/*
 * Response model for the new-album area request, read through Gson field names.
 */
package com.tencent.qqmusic.qplayer.openapi.network.area

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.AreaInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Maps the JSON "area" array to areaInfo, which defaults to an empty list.
 */
internal data class GetAreaAlbumResp(
    @SerializedName("area")
    val areaInfo: List<AreaInfo> = emptyList()
) : BaseResponse()
