/*
 * Gson record whose SerializedName annotations map snake_case JSON keys such as order_status onto
 * camelCase properties.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so building one in code needs all seven values.
 */
data class VipInfo(@SerializedName("create_time") val createTime: Long,
                   @SerializedName("money") val money: Int,
                   @SerializedName("num") val num: Int,
                   @SerializedName("order_status") val orderStatus: Int,
                   @SerializedName("sell_sub_type") val sellSubType: Int,
                   @SerializedName("sell_type") val sellType: Int,
                   @SerializedName("user") val user: Long)
