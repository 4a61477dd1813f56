/*
 * Holds server-sent operations data, with Gson mapping each JSON key to a property through its
 * SerializedName annotation.
 */
package com.tencent.qqmusic.openapisdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, so Gson can still map it by
 * reflection.
 */
@Keep
// 服务端下发的运营数据
data class OperationsInfo(
    @SerializedName(value = "pay_high_dive") // 服务端配置: 是否是高潜
    val payHighDive: Boolean = false,
    @SerializedName(value = "first_login_limit_free") // 服务端配置: 新用户免费听状态
    val newLoginFreeListenState: Int = 0,
    @SerializedName(value = "first_login_rest_time") // 服务端配置: 新用户免费听剩余时长(秒)
    val newLoginFreeListenRemainSec: Long = 0L
)
