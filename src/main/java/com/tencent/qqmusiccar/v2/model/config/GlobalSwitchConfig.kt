/*
 * Maps one named switch from JSON, where a missing open key reads as false.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.annotations.SerializedName

data class GlobalSwitchConfig(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("open")
    val open: Boolean = false,
    @SerializedName("content")
    val content: String = ""
)
