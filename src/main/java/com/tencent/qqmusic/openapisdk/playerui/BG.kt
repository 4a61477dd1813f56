package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 背景
 */
@Keep
data class BG(
    @SerializedName("type")
    val type: Int
)
