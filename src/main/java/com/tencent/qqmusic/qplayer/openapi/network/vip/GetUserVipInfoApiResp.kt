/*
 * Response where Gson fills vipInfo, a VipInfoBean, from vip_info, and the default instance stays
 * if the key is absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetUserVipInfoApiResp : BaseResponse() {
    @SerializedName("vip_info")
    val vipInfo: VipInfoBean = VipInfoBean()
}
