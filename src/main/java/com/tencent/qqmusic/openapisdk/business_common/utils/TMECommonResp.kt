/*
 * Gson model of the proxy response; code is declared with a default of -1, and timestamp supplies
 * the retry time.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.google.gson.annotations.SerializedName

data class TMECommonResp(
    @SerializedName("code")
    val code: Int = -1,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("data")
    val data: String? = null,
    @SerializedName("timestamp")
    val timestamp: Long? = null
)
