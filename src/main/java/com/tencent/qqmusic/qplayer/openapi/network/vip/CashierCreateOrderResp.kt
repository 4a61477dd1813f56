/*
 * Gson maps a cashier create-order reply onto this class: order id, payment URL, and expiry given
 * as both a timestamp and seconds.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Keep
data class CashierCreateOrderResp(
    @SerializedName("orderID") val orderId: String,
    @SerializedName("payUrl") val payUrl: String,
    @SerializedName("expireAt") val expireAt: Long,
    @SerializedName("expireSeconds") val expireSeconds: Long
) : BaseResponse()
