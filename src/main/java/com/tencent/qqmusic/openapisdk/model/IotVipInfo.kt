/*
 * Gson model that maps snake_case keys to properties; every parameter has a default, so keys
 * missing from the JSON leave empty strings and a zero flag.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

data class IotVipInfo(
    @SerializedName("start_time")
    val iotVipStartTime: String = "", // 起始时间
    @SerializedName("end_time")
    val iotVipEndTime: String = "", // 结束时间
    @SerializedName("vip_pay_page")
    val iotVipPayPage: String = "", // 会员支付落地页
    @SerializedName("vip_flag")
    val iotVipFlag: Int = 0, // 会员标记
)
