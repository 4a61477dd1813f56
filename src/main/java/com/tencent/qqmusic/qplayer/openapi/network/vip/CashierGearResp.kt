/*
 * Gson fills cashier from the reply's "cashier" key; it stays null when that key is absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.openapisdk.model.vip.CashierGears

@Keep
class CashierGearResp(
    @SerializedName("cashier")
    val cashier: CashierGears? = null,
) : BaseResponse()
