package com.tencent.qqmusic.qplayer.openapi.network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * @描述 获取Token返回
 */
data class GetTokenApiResp(
    @SerializedName("encryptString")
    var encryptString: String = ""
): BaseResponse()
