/*
 * Holds one product's id, name, description, icon, activity id, price, user info and order info as
 * Gson reads them from JSON, with every field nullable and null by default.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming or dropping the class and the fields Gson fills by
 * reflection.
 */
@Keep
data class ProduceInfo(
    val userInfo: UserInfo? = null, //用户的信息数据
    @SerializedName("produceId")
    val produceId: String? = null,
    @SerializedName("produceName")
    val produceName: String? = null,
    @SerializedName("produceDesc")
    val produceDesc: String? = null,
    @SerializedName("produceIcon")
    val produceIcon: String? = null,
    @SerializedName("activityId")
    val activityId: String? = null,
    @SerializedName("producePrice")
    val producePrice: Long? = null,
    @SerializedName("orderInfo")
    val orderInfo: AIOrderInfo? = null,// 订单信息
)
