/*
 * Holds the JSON reply that turns a long link into a short one, read by Gson through the
 * SerializedName keys, so the QR code comes from the key "QRCode"; @Keep stops shrinking from
 * removing or renaming it.
 */
package com.tencent.qqmusiccar.v2.model.longtoshort

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * 长链转短链响应
 */
@Keep
data class LongToShortResp(
    @SerializedName("shortUrl")
    val shortUrl: String?,

    @SerializedName("QRCode")
    val qrCode: String?,

    @SerializedName("msg")
    val msg: String?
) : QQMusicCarBaseRepo() {

    override fun toString(): String {
        // Also prints customCode and customErrorMsg inherited from QQMusicCarBaseRepo, which
        // equals and hashCode leave out.
        return "LongToShortResp(shortUrl=$shortUrl, qrCode=$qrCode, msg=$msg, code=${customCode}, errMsg=${customErrorMsg})"
    }

    /**
     * Equal when shortUrl, qrCode and msg match, whatever the inherited code or error message.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LongToShortResp) return false

        if (shortUrl != other.shortUrl) return false
        if (qrCode != other.qrCode) return false
        if (msg != other.msg) return false

        return true
    }

    /**
     * Uses the same three fields as equals, with null counting as 0, so all three null gives 0.
     */
    override fun hashCode(): Int {
        var result = shortUrl?.hashCode() ?: 0
        result = 31 * result + (qrCode?.hashCode() ?: 0)
        result = 31 * result + (msg?.hashCode() ?: 0)
        return result
    }
}
