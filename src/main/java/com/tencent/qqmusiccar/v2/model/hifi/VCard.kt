/*
 * Describes one item in a HiFi card list, with each field read from the JSON key in its
 * SerializedName. generateHiFiHomeCardContentDataListByVCard copies title, subtitle, coverUrl, id
 * and the three tracking strings into card content.
 */
package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.annotations.SerializedName

/**
 * Non-null fields default to empty or zero, and only the three tracking strings may be null.
 */
data class VCard(
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("subid")
    val subId: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subtitle")
    val subtitle: String = "",
    @SerializedName("cover")
    val coverUrl: String = "",
    @SerializedName("v_user")
    val vUser: List<VUser> = listOf(),
    @SerializedName("miscellany")
    val miscellany: Miscellany = Miscellany(),
    @SerializedName("cnt")
    val cnt: Long = 0L,
    @SerializedName("tjreport")
    val tjReport: String? = null,
    @SerializedName("trace")
    val trace: String? = null,
    @SerializedName("abt")
    val abt: String? = null
)
