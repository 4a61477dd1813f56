/*
 * Gson-mapped reply to a log write, with a return code and an optional message.
 */
package com.tencent.qqmusiccar.v2.model.log

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class LogWriteResp(
    @SerializedName("ret") val ret: Int = -1,
    @SerializedName("msg") val msg: String? = null
) : QQMusicCarBaseRepo()
