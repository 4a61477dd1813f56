/*
 * Maps snake_case product JSON keys onto private fields; since every parameter has a default,
 * absent keys keep the empty string or zero.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

internal data class ProductInfo(
    @SerializedName("product_id")
    private var productId: String = "",
    @SerializedName("sku_id")
    private var skuId: String = "",
    @SerializedName("ori_price")
    private var oriPrice: Int = 0,
    @SerializedName("discount_price")
    private var discountPrice: Int = 0,
    @SerializedName("activity_id")
    private var activityId: Int = 0,
    @SerializedName("show_tag")
    private var showTag: Int = 0,
)
