/*
 * Gson record mapping snake_case keys like vip_flag to camelCase properties.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and keys missing from
 * the JSON stay empty or zero.
 */
data class VipInfoBean(@SerializedName("end_time") val endTime: String = "",
                       @SerializedName("start_time") val startTime: String = "",
                       @SerializedName("vip_flag") val vipFlag: Int = 0,
                       @SerializedName("vip_name") val vipName: String = "",
                       @SerializedName("vip_pay_page") val vipPayPage: String = "")
