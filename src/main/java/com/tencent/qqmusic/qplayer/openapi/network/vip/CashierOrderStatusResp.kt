/*
 * Carries the integer order state Gson reads from the "state" key of a cashier order-status reply.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Keep
data class CashierOrderStatusResp(
    @SerializedName("state") val state: Int
) : BaseResponse()
