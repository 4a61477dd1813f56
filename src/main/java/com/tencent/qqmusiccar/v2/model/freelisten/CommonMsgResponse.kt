/*
 * Holds a server reply's "msg" text, parsed by Gson, on the shared QQMusicCarBaseRepo base.
 */
package com.tencent.qqmusiccar.v2.model.freelisten

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

@Keep
data class CommonMsgResponse(
    @SerializedName("msg")
    val msg: String = ""
) : QQMusicCarBaseRepo()
