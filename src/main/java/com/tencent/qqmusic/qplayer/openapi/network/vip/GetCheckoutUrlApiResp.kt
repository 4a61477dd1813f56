/*
 * Holds a checkout URL response, with Gson mapping the JSON key web_url onto payUrl.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetCheckoutUrlApiResp : BaseResponse() {
    @SerializedName("web_url")
    val payUrl: String = ""

    @SerializedName("expireSeconds")
    var expireSeconds = 0
        private set

    @SerializedName("expireAt")
    var expireAt = 0L
        private set
}
