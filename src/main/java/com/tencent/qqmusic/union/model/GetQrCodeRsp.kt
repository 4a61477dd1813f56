/*
 * Response model that Gson fills from the JSON keys errMsg, expiresIn, qrcode and qrcodeID. Every
 * field has a default, so an absent key leaves an empty string or zero.
 */
package com.tencent.qqmusic.union.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.network.response.BaseRsp

@Keep
data class GetQrCodeRsp(
    @SerializedName("errMsg") val errMsg: String = "",
    @SerializedName("expiresIn") val expiresIn: Int = 0,
    @SerializedName("qrcode") val qrcode: String = "",
    @SerializedName("qrcodeID") val qrcodeID: String = ""
) : BaseRsp()
