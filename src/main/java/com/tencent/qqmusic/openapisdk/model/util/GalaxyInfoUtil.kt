/*
 * Recognizes Galaxy audio by bit rate or by a type string. Both checks can be answered by
 * SwordProxy when their bit in SwordSwitches.switches6 is set; otherwise they test membership in
 * fixed sets.
 */
package com.tencent.qqmusic.openapisdk.model.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object GalaxyInfoUtil {

    /**
     * These are the type strings tested by isSupportGalaxyFileType. Galaxy_Effect_Type is not in
     * that set, so passing it returns false.
     */
    const val Galaxy_51_Type = "mos51"
    const val Galaxy_Stereo_Type = "mos"
    const val Galaxy_916_Type = "mos916"
    const val Galaxy_714_ST_Type = "mos714_st"
    const val Galaxy_714_Type = "mos714"
    const val Galaxy_Effect_Type = "mos_sound"

    fun isGalaxyBitRate(bitRate: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[845].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(bitRate, this, 62767)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Only exact matches count, so 4500 passes and 4600 does not.
        return bitRate in setOf(4500, 5000, 5100, 5200)
    }

    /**
     * 是否支持 Galaxy 文件类型
     */
    fun isSupportGalaxyFileType(type: String?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[846].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(type, this, 62770)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A null type is not in the set, so it yields false. Matching is case-sensitive, so
        // "MOS51" fails.
        return type in setOf(
            Galaxy_51_Type,
            Galaxy_714_Type,
            Galaxy_Stereo_Type,
            Galaxy_714_ST_Type,
            Galaxy_916_Type
        )
    }
}
