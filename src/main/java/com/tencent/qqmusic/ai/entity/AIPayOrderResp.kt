package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 支付下单回参
 * @property orderId Optional[String] 订单号
 * @property paymentURL Optional[String] 支付链接URL
 */
@Keep
data class AIPayOrderResp(

  @SerializedName("orderId")
  val orderId: String? = null,

  @SerializedName("paymentURL")
  val paymentURL: String? = null
) : BaseResponse()
