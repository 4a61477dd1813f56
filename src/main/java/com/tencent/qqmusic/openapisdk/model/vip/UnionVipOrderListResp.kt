package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * One page of the user's union VIP orders (ListVipOrders); an empty nextPageToken means no page
 * follows.
 */
@Keep
class UnionVipOrderListResp(
    @SerializedName("orders")
    val orders: List<UnionVipOrderInfo>? = null,
    @SerializedName("nextPageToken")
    val nextPageToken: String? = null,
) : BaseResponse()
