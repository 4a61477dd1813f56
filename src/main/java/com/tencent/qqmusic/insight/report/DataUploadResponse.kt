/*
 * Holds an upload reply's code and msg, read from the JSON keys of the same names, and defines
 * equality, hashing and text over both nullable fields; each method first lets the SwordProxy hook
 * answer in its place.
 */
package com.tencent.qqmusic.insight.report

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class DataUploadResponse(
    @SerializedName("code") var code: Int?,
    @SerializedName("msg") var msg: String?
) {
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        // The hook runs only when bit 4 of switches6[474] is set; if the proxy then reports
        // support, its Boolean result is returned and the fields are not compared.
        if (switches6 != null && (switches6[474].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 59797);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Two responses are equal only when both code and msg match, with null counting as equal
        // to null.
        if (this === other) return true
        if (other !is DataUploadResponse) return false

        if (code != other.code) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[474].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59796);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Null fields hash as 0, so code=1 and msg=null give 31*1+0 = 31.
        var result = code?.hashCode() ?: 0
        result = 31 * result + (msg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[473].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59788);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // When the hook declines, both fields are printed, for example DataUploadResponse(code=0,
        // msg=null).
        return "DataUploadResponse(code=$code, msg=$msg)"
    }
}
