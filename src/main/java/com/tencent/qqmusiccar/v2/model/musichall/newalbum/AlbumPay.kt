/*
 * Holds an album's payment details read from JSON by Gson, mapping each snake_case key to a
 * camelCase property.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and absent keys keep
 * their defaults; discount begin and end arrive both as Int keys and as separate string keys.
 */
data class AlbumPay(
    @SerializedName("payment_album_type")
    val paymentAlbumType: Int = 0,
    @SerializedName("payment_beg")
    val paymentBeg: String = "",
    @SerializedName("payment_discount")
    val paymentDiscount: Int = 0,
    @SerializedName("payment_discount_beg")
    val paymentDiscountBeg: Int = 0,
    @SerializedName("payment_discount_end")
    val paymentDiscountEnd: Int = 0,
    @SerializedName("payment_end")
    val paymentEnd: String = "",
    @SerializedName("payment_total")
    val paymentTotal: Int = 0,
    @SerializedName("pre_sale_beg")
    val preSaleBeg: String = "",
    @SerializedName("str_payment_discount_beg")
    val strPaymentDiscountBeg: String = "",
    @SerializedName("str_payment_discount_end")
    val strPaymentDiscountEnd: String = ""
)
