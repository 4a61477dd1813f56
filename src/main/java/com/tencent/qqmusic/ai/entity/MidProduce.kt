/*
 * Gson-mapped holder for the price figures and display strings of one entry.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

data class MidProduce(
    @SerializedName("ori_price") private val oriPrice: Int? = null,
    @SerializedName("discount_price") private val discountPrice: Int? = null,
    @SerializedName("name") private val name: String? = null,
    @SerializedName("title") private val subText: String? = null,
    @SerializedName("tag") private val tag: String? = null
)
