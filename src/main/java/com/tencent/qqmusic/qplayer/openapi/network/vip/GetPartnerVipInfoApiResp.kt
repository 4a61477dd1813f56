package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * The setter is private, so vipInfo is filled only by deserialization; it stays null if the key is
 * missing.
 */
class GetPartnerVipInfoApiResp : BaseResponse() {
    // SDK model, not the VipInfo of this package
    @SerializedName("vip_info")
    var vipInfo: com.tencent.qqmusic.openapisdk.model.VipInfo? = null
        private set
}
