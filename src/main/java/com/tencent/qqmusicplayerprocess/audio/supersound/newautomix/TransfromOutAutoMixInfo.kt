/*
 * Carries four float values, two cues and two durations, which Gson reads from the JSON keys named
 * in @SerializedName. The fields are private vals with no setters. Three of them are read through
 * hand-written getters, while InDuration appears only in toString, equals and hashCode. Every
 * method first checks its own bit in SwordSwitches.switches5. When that bit is set and SwordProxy
 * reports the call supported, the method returns the proxy result instead of the field value or
 * its own computation.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.newautomix

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class TransfromOutAutoMixInfo(@SerializedName("InCue")
                              private val InCue: Float,
                              @SerializedName("OutCue")
                              private val OutCue: Float,
                              @SerializedName("OutDuration")
                              private val OutDuration: Float,
                              @SerializedName("InDuration")
                              private val InDuration: Float) {

    /**
     * The property is private, so this getter is the only outside read path for InCue, and the
     * proxy hook may replace the returned value.
     */
    fun getInCue(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1256].toInt() shr 3) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54852)
            if (swordProxy.isSupported)
                return swordProxy.result as Float
        }
        return InCue
    }

    /**
     * Same pattern as getInCue, gated on a different bit of the same switches5 element.
     */
    fun getOutCue(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1256].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54854)
            if (swordProxy.isSupported)
                return swordProxy.result as Float
        }
        return OutCue
    }

    fun getOutDuration(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1256].toInt() shr 7) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54856)
            if (swordProxy.isSupported)
                return swordProxy.result as Float
        }
        return OutDuration
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1258].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54865)
            if (swordProxy.isSupported)
                return swordProxy.result as String
        }

        return "TransfromOutAutoMixInfo(InCue=$InCue, OutCue=$OutCue, OutDuration=$OutDuration, InDuration=$InDuration)"

    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1260].toInt() shr 2) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54883)
            if (swordProxy.isSupported)
                return swordProxy.result as Int
        }

        // Combines the four float bit patterns in declaration order with multiplier 31, so
        // swapping two field values changes the hash. floatToIntBits keeps the hash consistent
        // with Float.compare in equals.
        var result = java.lang.Float.floatToIntBits(InCue)
        result = 31 * result + java.lang.Float.floatToIntBits(OutCue)
        result = 31 * result + java.lang.Float.floatToIntBits(OutDuration)
        result = 31 * result + java.lang.Float.floatToIntBits(InDuration)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1260].toInt() shr 3) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other, this, 54884)
            if (swordProxy.isSupported)
                return swordProxy.result as Boolean
        }

        if (this === other) return true
        // Requires the exact same runtime class, so a subclass never matches. A null other fails
        // because null?.javaClass is null.
        if (other?.javaClass != javaClass) return false

        other as TransfromOutAutoMixInfo

        // Compares field by field and returns false at the first mismatch. Float.compare makes NaN
        // equal NaN and separates 0.0f from -0.0f.
        if (java.lang.Float.compare(InCue, other.InCue) != 0) return false
        if (java.lang.Float.compare(OutCue, other.OutCue) != 0) return false
        if (java.lang.Float.compare(OutDuration, other.OutDuration) != 0) return false
        if (java.lang.Float.compare(InDuration, other.InDuration) != 0) return false

        return true
    }
}
