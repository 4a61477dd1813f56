/*
 * Holds a download-quota reply parsed by Gson, with both fields nullable and mutable. equals,
 * hashCode and toString each follow the same pattern. If SwordSwitches.switches5 is non-null, the
 * tested bit is set and SwordProxy says it handles the call, its result is returned instead of the
 * body. Otherwise the method uses remain and then canDownload.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class ReportDownloadQuotaResp(
    @SerializedName("remain") var remain: Long?,
    @SerializedName("can_download") var canDownload: Int?,
) {

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[436].toInt() shr 5 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 48294)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is ReportDownloadQuotaResp) return false
        if (remain != other.remain) return false
        if (canDownload != other.canDownload) return false
        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[436].toInt() shr 4 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48293)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as Int
            }
        }
        // Kotlin's hashCode on a null value gives 0, so with remain = null and canDownload = null
        // the result is 0 * 31 + 0 = 0.
        var result = remain.hashCode()
        result = 31 * result + canDownload.hashCode()
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[436].toInt() shr 1 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48290)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as String
            }
        }
        return "ReportDownloadQuotaResp(remain=$remain, canDownload=$canDownload)"
    }
}
