/*
 * Gson-mapped reply giving a return code, a message, a signature and a file name.
 */
package com.tencent.qqmusiccar.v2.model.log

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class CosBean(
    @SerializedName("ret") val ret: Int = 0,
    @SerializedName("msg") val msg: String = "",
    @SerializedName("signature") var signature: String? = "",
    @SerializedName("uri") var fileName: String? = ""
) : QQMusicCarBaseRepo()
