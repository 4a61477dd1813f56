/*
 * Gson maps the option entry from JSON keys; file is @Transient, so Gson skips it, and it stays
 * mutable.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming the class, which Gson reflection depends on.
 */
@Keep
data class OptionItemData(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("text")
    val text: String = "",
    @SerializedName("value")
    val value: String = "",
    @Transient
    var file: String = "",
    @SerializedName("profitInfo")
    val profitInfo: OptionProfitInfo = OptionProfitInfo(),
    @SerializedName("extra")
    val extra: MutableMap<String, String>? = null
)
