package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName

/**
 * 完整简介
 *
 * @property scheme 打开指定页面的scheme
 * @property title 完整简介标题
 */
data class DescMore(
    @SerializedName("Scheme")
    val scheme: String,
    @SerializedName("Title")
    val title: String
)
