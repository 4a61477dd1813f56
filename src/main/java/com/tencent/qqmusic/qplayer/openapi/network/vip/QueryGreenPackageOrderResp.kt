/*
 * Green package order query result, whose vip_info object Gson maps onto the VipInfo of this same
 * package.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class QueryGreenPackageOrderResp(
    @SerializedName("vip_info")
    val vipInfo: VipInfo
) : BaseResponse()
