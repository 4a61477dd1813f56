/*
 * Holds the parameters for a request to the fcg_partner_open_profit.fcg endpoint, tagged for Gson
 * as open_type and soundEffectType. Each getter tests its own bit in SwordSwitches.switches6 and
 * asks SwordProxy only when that bit is set. If the proxy reports it unsupported, the getter
 * returns the stored field.
 */
package com.tencent.qqmusic.qplayer.openapi.network.soundeffect

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class TrySuperQualityReq(
    @SerializedName("open_type")
    private val openTypeValue: Int? = 1,
    @SerializedName("soundEffectType")
    private val effectInfoValue: ProfitInfo.SoundEffectInfo? = null,
) : BaseOpiRequest("fcg_partner_open_profit.fcg"){

    fun getOpenType(): Int? {
        // When the switch bit is set, a hotfix patch may supply the result instead
        val switches6 = SwordSwitches.switches6
        // Tests bit 7 of entry 1241. For example, 0x80 shifted right by 7 is 1, so the proxy is
        // consulted.
        if (switches6 != null && (switches6[1241].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 65936);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int?
        }
        return openTypeValue
    }

    fun getEffectInfo(): ProfitInfo.SoundEffectInfo? {
        val switches6 = SwordSwitches.switches6
        // Uses bit 0 of entry 1242. The response class takes bits 4 to 7 of this entry and bits 0
        // to 2 of entry 1243, so no two getters share a bit.
        if (switches6 != null && (switches6[1242].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 65937);
            if (proxyOneArg.isSupported) return proxyOneArg.result as ProfitInfo.SoundEffectInfo?
        }
        return effectInfoValue
    }
}
