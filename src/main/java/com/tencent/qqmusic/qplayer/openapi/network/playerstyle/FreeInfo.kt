/*
 * Gson-mapped result with a code and a message, both defaulting to null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.playerstyle

import com.google.gson.annotations.SerializedName

data class FreeInfo(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("msg")
    val msg: String? = null,
)
