/*
 * Gson-mapped scan result extending BaseRsp, carrying an app name and logo, a user nickname and
 * logo, and an integer expiresIn. Each field keeps its default when its key is absent.
 */
package com.tencent.qqmusic.union.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.network.response.BaseRsp

@Keep
data class ScanResult(
    @SerializedName("appLogo")
    val appLogo: String = "",
    @SerializedName("appName")
    val appName: String = "",
    @SerializedName("expiresIn")
    val expiresIn: Int = 0,
    @SerializedName("userLogo")
    val userLogo: String = "",
    @SerializedName("userNick")
    val userNick: String = ""
):BaseRsp()
