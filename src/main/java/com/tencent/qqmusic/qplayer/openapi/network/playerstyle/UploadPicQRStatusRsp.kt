/*
 * Gson-mapped response giving a numeric status and a business task id for an upload QR code.
 */
package com.tencent.qqmusic.qplayer.openapi.network.playerstyle

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Either field stays null when the server omits it, so callers must check both.
 */
@Keep
internal class UploadPicQRStatusRsp(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("businessTaskId")
    val businessTaskId: String? = null,
): BaseResponse()
