package com.tencent.qqmusic.openapisdk.model.vip

/**
 * What the cashier needs to create an order (GenCashierPayUrl): the offer bought from, the products
 * with their quantities, the activities applied and the total the user pays (in the unit of the
 * offer prices).
 */
data class CashierCreateOrderParams(
    val offerId: String,
    val items: List<Item>,
    val totalAmount: Long,
    val activityIds: List<String>? = null,
    /** The caller's own order id, sent back with the order. */
    val cOrder: String? = null,
) {
    /** One product of the order (a product and SKU of a [CashierOfferProduct]). */
    data class Item(
        val productId: String,
        val quantity: Int,
        val skuId: String,
    )
}
