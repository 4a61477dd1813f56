/*
 * Response for a shelf content request, holding one shelf.
 */
package com.tencent.qqmusic.qplayer.openapi.network.area

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.AreaShelf
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * shelf is read from the "shelf" key and has no default.
 */
internal class GetShelfContentApiResp(
    @SerializedName("shelf")
    val shelf: AreaShelf
) : BaseResponse()
