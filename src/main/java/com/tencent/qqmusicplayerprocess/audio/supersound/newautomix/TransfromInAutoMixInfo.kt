/*
 * Holds two tempo values, two float arrays of cue values and a mode string, and Gson maps each
 * field through @SerializedName to the JSON key of the same name. toString, equals and hashCode
 * all cover the same five fields, with the arrays compared and hashed by content. Each of these
 * methods first checks its own bit in SwordSwitches.switches5. When that bit is set and SwordProxy
 * reports the call supported, the method returns the proxy's result instead of computing its own.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.newautomix

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Arrays

class TransfromInAutoMixInfo(@SerializedName("InBpm")
                             var InBpm: Float,
                             @SerializedName("OutBpm")
                             var OutBpm: Float,
                             @SerializedName("InCueEntrys")
                             var InCueEntrys: FloatArray,
                             @SerializedName("OutCueCuts")
                             var OutCueCuts: FloatArray,
                             @SerializedName("MixMode")
                             var MixMode: String) {

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1252].toInt() shr 4) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54821)
            if (swordProxy.isSupported)
                return swordProxy.result as String
        }

        // contentToString prints the array elements, such as [1.0, 2.5], instead of an identity
        // string, so two equal objects print alike.
        return "TransfromInAutoMixInfo(InBpm=$InBpm, OutBpm=$OutBpm, InCueEntrys=${InCueEntrys.contentToString()}, OutCueCuts=${OutCueCuts.contentToString()}, MixMode=$MixMode)"

    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1255].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54841)
            if (swordProxy.isSupported)
                return swordProxy.result as Int
        }
        // Hashes the fields in the same order that equals checks them. floatToIntBits gives 0.0f
        // and -0.0f different bits and every NaN the same bits, which matches Float.compare in
        // equals.
        var result = java.lang.Float.floatToIntBits(InBpm)
        result = 31 * result + java.lang.Float.floatToIntBits(OutBpm)
        result = 31 * result + Arrays.hashCode(InCueEntrys)
        result = 31 * result + Arrays.hashCode(OutCueCuts)
        result = 31 * result + MixMode.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1256].toInt() shr 1) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other, this, 54850)
            if (swordProxy.isSupported)
                return swordProxy.result as Boolean
        }

        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals this one. A
        // null other also fails here, because null?.javaClass is null.
        if (other?.javaClass != javaClass) return false

        other as TransfromInAutoMixInfo

        // Float.compare, unlike ==, treats NaN as equal to NaN and 0.0f as different from -0.0f.
        // This keeps equals consistent with hashCode.
        if (java.lang.Float.compare(InBpm, other.InBpm) != 0) return false
        if (java.lang.Float.compare(OutBpm, other.OutBpm) != 0) return false
        // arrays are compared by content
        if (!Arrays.equals(InCueEntrys, other.InCueEntrys)) return false
        if (!Arrays.equals(OutCueCuts, other.OutCueCuts)) return false
        if (MixMode != other.MixMode) return false

        return true
    }

}
