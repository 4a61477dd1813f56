/*
 * Models an app style that extends StyleData with optional skin addition info, read from the
 * "skin_addition_info" JSON field. Every method first tests one bit of SwordSwitches.switches6. If
 * that bit is set and SwordProxy reports the call as supported, the method returns the proxy's
 * result. Otherwise it runs its own body below.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class AppStyleData(
    @SerializedName("skin_addition_info")
    internal val skinAdditionInfo: SkinAdditionInfo? = null
):StyleData(){
    fun getSkinAdditionInfo(): SkinAdditionInfo? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[475].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59808)
            if (proxyResult.isSupported) {
                return proxyResult.result as SkinAdditionInfo?
            }
        }
        return skinAdditionInfo
    }

    fun isDefault(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[476].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59809)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // True only when the inherited id is non-null and equals 0L; a null id gives false.
        return id?.let { it == 0L } ?: false
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[476].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59813)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "AppStyleData(skinAdditionInfo=$skinAdditionInfo)"
    }

    /**
     * Equality and hashing look only at skinAdditionInfo. Two instances with equal skin info but
     * different inherited StyleData fields therefore compare equal and share a hash, and a null
     * skin info hashes to 0.
     */
    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[476].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59814)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return skinAdditionInfo?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[476].toInt() shr 6) and 1) > 0) {
            // Unlike the getters, equals passes other to the proxy as its argument.
            val proxyResult = SwordProxy.proxyOneArg(other, this, 59815)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true

        if (other !is AppStyleData) return false

        if (skinAdditionInfo != other.skinAdditionInfo) return false

        return true
    }
}
