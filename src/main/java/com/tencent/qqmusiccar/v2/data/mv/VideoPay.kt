/*
 * Gson model of the payment block nested in a video info item; outside code can read only iconType
 * and isPay.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so fields missing from the JSON stay zero or empty. The private
 * price, discount, time and icon fields still take part in equality and hashing.
 */
data class VideoPay(
    @SerializedName("disc_beg_time") private val discBegTime: Int = 0,
    @SerializedName("disc_end_time") private val discEndTime: Int = 0,
    @SerializedName("discount_price") private val discountPrice: Int = 0,
    @SerializedName("icon_type") val iconType: Int = 0,
    @SerializedName("is_pay") val isPay: Int = 0,
    @SerializedName("pay_icon_big") private val payIconBig: String = "",
    @SerializedName("pay_icon_medium") private val payIconMedium: String = "",
    @SerializedName("pay_icon_small") private val payIconSmall: String = "",
    @SerializedName("payment_beg_time") private val paymentBegTime: Int = 0,
    @SerializedName("payment_end_time") private val paymentEndTime: Int = 0,
    @SerializedName("price") private val price: Int = 0
)
