package com.tencent.qqmusic.openapisdk.model

/**
 * Plain model with no Gson annotations; all fields are required, so callers must supply every
 * value.
 */
data class OrderInfo(
    val orderId: String, // 订单id
    val orderStatus: Int, // 订单状态
    val money: Int, // 金额
    val num: Int, // 数量
    val createTime: Long, // 订单创建时间
)
