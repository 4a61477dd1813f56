/*
 * Payment URL response shaped like GetCheckoutUrlApiResp, except that its link comes from the url
 * key instead of web_url.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetPayUrlApiResp : BaseResponse() {
    @SerializedName("url")
    val url: String = ""

    @SerializedName("expireSeconds")
    var expireSeconds = 0
        private set

    @SerializedName("expireAt")
    var expireAt = 0L
        private set
}
