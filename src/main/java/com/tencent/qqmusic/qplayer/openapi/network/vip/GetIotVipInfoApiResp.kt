/*
 * Response where Gson fills iotVipInfo from vip_info, and a fresh IotVipInfo stays when that key
 * is absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.IotVipInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetIotVipInfoApiResp : BaseResponse() {
    @SerializedName("vip_info")
    val iotVipInfo: IotVipInfo =IotVipInfo()
}
