/*
 * Holds the reply from the open-profit endpoint: using, tried and tries-left counts for the
 * excellent and galaxy qualities, plus a list of ProfitInfo under "profits". The counts default to
 * 0 and the list to null when the constructor is called without them. Every getter uses the same
 * gate: read switches6, test a single bit, ask SwordProxy with a distinct id, and fall back to the
 * field when the bit is clear or the proxy is unsupported.
 */
package com.tencent.qqmusic.qplayer.openapi.network.soundeffect

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The fields are private, so callers read them only through the gated getters below.
 */
class TrySuperQualityResponse(
    @SerializedName("excSound2Rt")
    private val excellentQualityUsingValue: Int? = 0,
    @SerializedName("excSound2Used")
    private val excellentQualityTriedValue: Int? = 0,
    @SerializedName("excSound2Left")
    private val excellentQualityTryTimeLeftValue: Int? = 0,
    @SerializedName("panoramicSound")
    private val galaxyQualityUsingValue: Int? = 0,
    @SerializedName("panoramicSoundUsed")
    private val galaxyQualityTriedValue: Int? = 0,
    @SerializedName("panoramicSoundLeft")
    private val galaxyQualityTryTimeLeftValue: Int? = 0,
    @SerializedName("profits")
    private val profitInfoListValue: ArrayList<ProfitInfo>? = null,
) : BaseResponse() {

    fun getExcellentQualityUsing(): Int? {
        // When the switch bit is set, a hotfix patch may supply the result instead
        val switches6 = SwordSwitches.switches6
        // Bit 4 of entry 1242. A byte of 0x10 gives (16 shr 4) and 1 = 1, which routes this getter
        // to the proxy.
        if (switches6 != null && (switches6[1242].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 65941);
            // The cast accepts null because the type is Int?. Any other non-Int result throws
            // ClassCastException.
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int?
        }
        return excellentQualityUsingValue
    }

    fun getExcellentQualityTried(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1242].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 65942);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int?
        }
        return excellentQualityTriedValue
    }

    fun getExcellentQualityTryTimeLeft(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1242].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 65943);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int?
        }
        return excellentQualityTryTimeLeftValue
    }

    fun getGalaxyQualityUsing(): Int? {
        val switches6 = SwordSwitches.switches6
        // Bit 7 is the last bit of entry 1242, so the next getter continues at bit 0 of entry
        // 1243.
        if (switches6 != null && (switches6[1242].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 65944);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int?
        }
        return galaxyQualityUsingValue
    }

    fun getGalaxyQualityTried(): Int? {
        val switches6 = SwordSwitches.switches6
        // A null switches6 array skips the proxy entirely, and the method returns the stored
        // value.
        if (switches6 != null && (switches6[1243].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 65945);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int?
        }
        return galaxyQualityTriedValue
    }

    fun getGalaxyQualityTryTimeLeft(): Int? {
        val switches6 = SwordSwitches.switches6
        // Entry 1243 bit 1. A byte of 0x02 gives (2 shr 1) and 1 = 1.
        if (switches6 != null && (switches6[1243].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 65946);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int?
        }
        return galaxyQualityTryTimeLeftValue
    }

    fun getProfitInfoList(): ArrayList<ProfitInfo>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1243].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 65947);
            // Only the ArrayList type is checked at runtime. The element type is not verified
            // until the elements are used.
            if (proxyOneArg.isSupported) return proxyOneArg.result as ArrayList<ProfitInfo>?
        }
        return profitInfoListValue
    }
}
