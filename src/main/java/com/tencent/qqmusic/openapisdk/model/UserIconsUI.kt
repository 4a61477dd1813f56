package com.tencent.qqmusic.openapisdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 用户资料上展示的会员图标
 */
@Keep
data class UserIconsUI(
    @SerializedName("iconlist")
    val iconlist: List<Iconlist>? = null,
)
