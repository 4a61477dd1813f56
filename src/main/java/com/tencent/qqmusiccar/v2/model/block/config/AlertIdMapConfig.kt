/*
 * Gson-mapped config pairing Case entries with a default integer, 21.
 */
package com.tencent.qqmusiccar.v2.model.block.config

import com.google.gson.annotations.SerializedName

data class AlertIdMapConfig(
    @SerializedName("cases")
    val cases: List<Case>,
    @SerializedName("default")
    val default: Int = 21
)
