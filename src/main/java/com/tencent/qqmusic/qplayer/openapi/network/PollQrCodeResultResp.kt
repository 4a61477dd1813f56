/*
 * Holds the one encrypted string that a QR code poll response carries under the JSON key
 * encryptString. Equality, hashing, copying and text all derive from that string alone. Every
 * method first reads SwordSwitches.switches6 and tests one bit of one element. When the array is
 * non-null, the bit is set and SwordProxy.proxyOneArg reports isSupported, the proxy's result is
 * returned in place of the local logic. With a null array or a clear bit, each method simply reads
 * the field or builds a new instance.
 */
package com.tencent.qqmusic.qplayer.openapi.network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PollQrCodeResultResp(
    @SerializedName("encryptString")
    private val encryptStringValue: String
) : BaseResponse() {
    fun getEncryptString(): String {
        val switches6 = SwordSwitches.switches6
        // Shifting right by 3 and masking with 1 keeps only bit 3. An element of 8 gives 8 shr 3 =
        // 1 and 1 and 1 = 1 > 0, so the proxy is asked. An element of 7 gives 0, so it is skipped.
        if (switches6 != null && ((switches6[976].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63812)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return encryptStringValue
    }

    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[976].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63813)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return encryptStringValue
    }

    fun copy(encryptString: String = encryptStringValue): PollQrCodeResultResp {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[976].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(encryptString, this, 63814)
            if (result.isSupported) {
                return result.result as PollQrCodeResultResp
            }
        }
        // The new instance holds the given string, which is the current one when copy() is called
        // with no argument.
        return PollQrCodeResultResp(encryptString)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[977].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 63821)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is PollQrCodeResultResp) return false
        // Only encryptStringValue is compared, so any state inherited from BaseResponse plays no
        // part in equality or in hashCode below.
        if (encryptStringValue != other.encryptStringValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[977].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63819)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return encryptStringValue.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[976].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63816)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "PollQrCodeResultResp(encryptString=$encryptStringValue)"
    }
}
