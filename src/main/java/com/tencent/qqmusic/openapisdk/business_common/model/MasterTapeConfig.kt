/*
 * Holds two values Gson reads from JSON, the string rtfMax and a nested FileConfig, and overrides
 * equals, hashCode and toString. Each override first tests one bit of SwordSwitches.switches5.
 * When the table is non-null, the bit is set and SwordProxy reports the call as supported, the
 * proxy's result is returned and the body below never runs. Otherwise the method compares, hashes
 * or prints both properties in declaration order.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class MasterTapeConfig(
    @SerializedName("rtfMax") val rtfMax: String,
    @SerializedName("masterSRFile") val masterSRFile: FileConfig
) : Config() {

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[411].toInt() and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 48089)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is MasterTapeConfig) return false

        if (rtfMax != other.rtfMax) return false
        // This delegates to FileConfig.equals, so nested equality means whatever that class
        // defines it to mean.
        if (masterSRFile != other.masterSRFile) return false

        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[410].toInt() shr 6 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48087)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as Int
            }
        }
        var result = rtfMax.hashCode()
        result = 31 * result + masterSRFile.hashCode()
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[410].toInt() shr 3 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48084)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as String
            }
        }
        return "MasterTapeConfig(rtfMax=$rtfMax, masterSRFile=$masterSRFile)"
    }
}
