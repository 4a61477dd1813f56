/*
 * Gson maps the profit info; vip reads the "vipLevel" key and defaults to 0.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import com.google.gson.annotations.SerializedName

data class OptionProfitInfo(
    @SerializedName("vipLevel")
    val vip: Int = 0,
    @SerializedName("blockUrl")
    val blockUrl: String = ""
)
