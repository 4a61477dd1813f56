/*
 * Gson-mapped response for an uploaded picture's QR code, holding two nullable strings.
 */
package com.tencent.qqmusic.qplayer.openapi.network.playerstyle

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Mind the key mapping: qrID reads the JSON key qrcode, while qrCode reads qrcodeString.
 */
@Keep
internal class UploadPicQRRsp(
    @SerializedName("qrcodeString")
    val qrCode: String? = null,
    @SerializedName("qrcode")
    val qrID: String? = null,
): BaseResponse()
