/*
 * Holds seven string settings, each mapped to a JSON key of the same name through Gson's
 * @SerializedName, and exposes them through getters plus hand-written equals, hashCode and
 * toString. Every member first tests its own bit in SwordSwitches.switches5; when that bit is set
 * and SwordProxy reports isSupported, the proxy's answer is returned instead. Otherwise the
 * getters return the stored field, and the other three methods work over all seven fields in
 * declaration order.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * All seven properties are private vals, so the getters below are the only outside read access,
 * and the values cannot be reassigned after construction.
 */
internal data class AIMusicTherapyParamInternal(
    @SerializedName("spatialAudio")
    private val spatialAudio: String,
    @SerializedName("density")
    private val density: String,
    @SerializedName("spaceSense")
    private val spaceSense: String,
    @SerializedName("brightness")
    private val brightness: String,
    @SerializedName("standingBell")
    private val standingBell: String,
    @SerializedName("woodenFish")
    private val woodenFish: String,
    @SerializedName("guQin")
    private val guQin: String
) {

    /**
     * Every getter has the same shape: a set switch bit with a supported proxy result wins,
     * otherwise the field is returned. The bits are spread over bytes 457 and 458; for example,
     * density tests bit 6 of byte 457 and guQin tests bit 3 of byte 458.
     */
    fun getBrightness(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[458].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 48465)
            if (result.isSupported) return result.result as String
        }
        return brightness
    }

    fun getDensity(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[457].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 48463)
            if (result.isSupported) return result.result as String
        }
        return density
    }

    fun getGuQin(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[458].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 48468)
            if (result.isSupported) return result.result as String
        }
        return guQin
    }

    fun getSpaceSense(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[457].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 48464)
            if (result.isSupported) return result.result as String
        }
        return spaceSense
    }

    fun getSpatialAudio(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[457].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 48462)
            if (result.isSupported) return result.result as String
        }
        return spatialAudio
    }

    fun getStandingBell(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[458].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 48466)
            if (result.isSupported) return result.result as String
        }
        return standingBell
    }

    fun getWoodenFish(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[458].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 48467)
            if (result.isSupported) return result.result as String
        }
        return woodenFish
    }

    /**
     * The proxy receives other as its argument, so it can decide equality before the field
     * comparison runs.
     */
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[464].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 48516)
            if (result.isSupported) return result.result as Boolean
        }
        // Identity check first; the type check that follows makes null or any other class return
        // false.
        if (this === other) return true
        if (other !is AIMusicTherapyParamInternal) return false

        // Fields are compared one by one with String equality, stopping at the first difference.
        // This is the same set of fields that hashCode folds, so equal objects keep equal hashes.
        if (spatialAudio != other.spatialAudio) return false
        if (density != other.density) return false
        if (spaceSense != other.spaceSense) return false
        if (brightness != other.brightness) return false
        if (standingBell != other.standingBell) return false
        if (woodenFish != other.woodenFish) return false
        if (guQin != other.guQin) return false

        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[462].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48504)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        // A 31-multiplier fold in declaration order. After two steps, result is 31 ×
        // hash(spatialAudio) + hash(density). Int overflow wraps silently, which only changes the
        // hash value.
        var result = spatialAudio.hashCode()
        result = 31 * result + density.hashCode()
        result = 31 * result + spaceSense.hashCode()
        result = 31 * result + brightness.hashCode()
        result = 31 * result + standingBell.hashCode()
        result = 31 * result + woodenFish.hashCode()
        result = 31 * result + guQin.hashCode()
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[459].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 48479)
            if (result.isSupported) return result.result as String
        }
        // Prints every field in the same layout Kotlin generates for a data class toString.
        return "AIMusicTherapyParamInternal(spatialAudio=$spatialAudio, density=$density, spaceSense=$spaceSense, brightness=$brightness, standingBell=$standingBell, woodenFish=$woodenFish, guQin=$guQin)"
    }
}
