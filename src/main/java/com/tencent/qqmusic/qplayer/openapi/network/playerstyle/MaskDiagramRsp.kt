package com.tencent.qqmusic.qplayer.openapi.network.playerstyle

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Response with the original and the matted picture and their statuses
 */
@Keep
class MaskDiagramRsp(
    @SerializedName("safeStatus")
    val safeStatus: Int? = null,
    @SerializedName("mattStatus")
    val mattStatus: Int? = null,
    @SerializedName("oriPicture")
    val oriPicture: String? = null,
    @SerializedName("mattPicture")
    val mattPicture: String? = null
) : BaseResponse()
