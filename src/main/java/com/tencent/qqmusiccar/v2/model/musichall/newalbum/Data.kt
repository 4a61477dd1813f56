/*
 * Holds three integers and an update-time string read by Gson, falling back to zero or empty when
 * a key is missing.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("int2")
    val int2: Int = 0,
    @SerializedName("int3")
    val int3: Int = 0,
    @SerializedName("int4")
    val int4: Int = 0,
    @SerializedName("update_time")
    val updateTime: String = ""
)
