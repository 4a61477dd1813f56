/*
 * Holds eight integer values, one per playback quality tier, which Gson fills from JSON using the
 * serialized key names and which Android passes between components as a Parcelable. Every getter
 * and every Parcelable, equality, hash and text method first checks one bit of
 * SwordSwitches.switches4. When that bit is set and SwordProxy marks its result supported, that
 * result is returned in place of the method's own. Otherwise the method works on the stored
 * fields. writeToParcel and the Parcel constructor must read and write the fields in the same
 * order, or values end up in the wrong fields.
 */
package com.tencent.qqmusic.edgemv.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The Kotlin property names differ from the JSON keys. Each SerializedName binds a field to its
 * key, so renaming a property does not change parsing, but editing a key string does.
 */
data class PlayAccess(
    @SerializedName("Quality_LQ")
    private val lq: Int,

    @SerializedName("Quality_HQ")
    private val hq: Int,

    @SerializedName("Quality_SQ")
    private val sq: Int,

    @SerializedName("Quality_BlueRay")
    private val br1080: Int,

    @SerializedName("Quality_1080_High")
    private val high1080: Int,

    @SerializedName("Quality_4K")
    private val normal4k: Int,

    @SerializedName("Quality_4K_HDR")
    private val excellent: Int,

    @SerializedName("Quality_4K_Dolby")
    private val dolby4k: Int,
) : Parcelable {

    /**
     * Every getter has the same shape. If switches4 is non-null and the selected bit is 1, the
     * call goes to SwordProxy with this instance and a distinct integer id, and a supported result
     * is cast to Int and returned. For example, if element 1335 holds 0x40, then (0x40 shr 6) and
     * 1 is 1, so the proxy is consulted. Otherwise the stored field is returned.
     */
    fun getLQ(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1335].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44287)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return lq
    }

    fun getHQ(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1335].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44288)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return hq
    }

    fun getSQ(): Int {
        val switches4 = SwordSwitches.switches4
        // Here the bit tested is bit 0, so no shift is needed before masking with 1.
        if (switches4 != null && (switches4[1336].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44289)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return sq
    }

    fun getBR_1080(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1336].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44290)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return br1080
    }

    fun getHIGH_1080(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1336].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44291)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return high1080
    }

    fun getNORMAL_4K(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1336].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44292)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return normal4k
    }

    fun getEXCELLENT(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1336].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44293)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return excellent
    }

    fun getDOLBY_4K(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1336].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44294)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return dolby4k
    }

    /**
     * A supported proxy result makes this return without writing anything to the parcel. Otherwise
     * all eight values are written as plain ints, in declaration order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1337].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(parcel, flags), this, 44297)
            if (proxyResult.isSupported) return
        }
        parcel.writeInt(lq)
        parcel.writeInt(hq)
        parcel.writeInt(sq)
        parcel.writeInt(br1080)
        parcel.writeInt(high1080)
        parcel.writeInt(normal4k)
        parcel.writeInt(excellent)
        parcel.writeInt(dolby4k)
    }

    /**
     * Reads the eight ints in the exact order writeToParcel writes them. All fields share the Int
     * type, so swapping two reads would still compile but would silently store values in the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
    )

    /**
     * Returning 0 reports to the Parcelable contract that no file descriptors are contained.
     */
    override fun describeContents(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1337].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44300)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return 0
    }

    /**
     * Unlike the getters, this passes the other object to the proxy as well. Without a proxy
     * result, two instances are equal only when all eight fields match.
     */
    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1341].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 44333)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is PlayAccess) return false
        if (lq != other.lq) return false
        if (hq != other.hq) return false
        if (sq != other.sq) return false
        if (br1080 != other.br1080) return false
        if (high1080 != other.high1080) return false
        if (normal4k != other.normal4k) return false
        if (excellent != other.excellent) return false
        if (dolby4k != other.dolby4k) return false
        return true
    }

    /**
     * Combines the fields with the multiplier 31 in the same order as equals, so equal instances
     * get equal hashes. Int overflow wraps silently. For example, lq=1 with every other field 0
     * gives 31^7, which wraps past Int.MAX_VALUE.
     */
    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1341].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44330)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        var result = lq
        result = 31 * result + hq
        result = 31 * result + sq
        result = 31 * result + br1080
        result = 31 * result + high1080
        result = 31 * result + normal4k
        result = 31 * result + excellent
        result = 31 * result + dolby4k
        return result
    }

    /**
     * Labels each value with its quality-tier name rather than the private property name.
     */
    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1338].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44310)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return "PlayAccess(LQ=$lq, HQ=$hq, SQ=$sq, BR_1080=$br1080, HIGH_1080=$high1080, " +
                "NORMAL_4K=$normal4k, EXCELLENT=$excellent, DOLBY_4K=$dolby4k)"
    }

    /**
     * Naming the companion CREATOR exposes a static CREATOR field on PlayAccess, which is where
     * Android's Parcel machinery looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<PlayAccess> {
        override fun createFromParcel(parcel: Parcel): PlayAccess {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1335].toInt() shr 2) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(parcel, this, 44283)
                if (proxyResult.isSupported) return proxyResult.result as PlayAccess
            }
            // Builds the instance through the secondary constructor, which consumes eight ints
            // from the parcel's current position.
            return PlayAccess(parcel)
        }

        /**
         * Without a proxy result, returns an array of the requested size with every slot null, as
         * the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<PlayAccess?> {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1335].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(size, this, 44284)
                if (proxyResult.isSupported) return proxyResult.result as Array<PlayAccess?>
            }
            return arrayOfNulls(size)
        }

    }

}
