/*
 * Holds dialog control settings read through Gson, with each property bound to the JSON key in its
 * SerializedName and a default used when constructed without it.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.annotations.SerializedName

data class DialogControlConfig(
    @SerializedName("limit_control")
    val limitControl: Int= 1,
    @SerializedName("close")
    val closeFlag: Int = 0,
    @SerializedName("notips")
    val noTips: Int = 0,
    @SerializedName("start_time")
    val startTime: Long = 0,
    @SerializedName("end_time")
    val endTime: Long = 0,
    @SerializedName("auto_close_time")
    var autoCloseTime: Int = 0, //默认为0
)
