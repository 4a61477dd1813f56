/*
 * Holds one integer per audio quality level, filled from JSON through Gson serialized names and
 * passed between Android components as a Parcelable. Writing and reading use the same thirteen
 * ints in declaration order, so writeToParcel and the Parcel constructor must change together.
 * Each override and getter first tests one bit of SwordSwitches.switches6. When that array exists,
 * the bit is set and SwordProxy reports the call as supported, the proxy's result replaces the
 * normal behaviour. Otherwise the getters return the stored fields unchanged.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Property names differ from the JSON keys in two places: key "FQ" fills LQ and key "SQLITE" fills
 * SQ_SR. Each parameter defaults to 0, so a Kotlin caller that omits one gets 0 for it.
 */
@Keep
data class QualityIdentityAccess(
    @SerializedName("FQ") internal val LQ: Int = 0,
    @SerializedName("STANDARD") internal val STANDARD: Int = 0,
    @SerializedName("HQ") internal val HQ: Int = 0,
    @SerializedName("SQ") internal val SQ: Int = 0,
    @SerializedName("XQ") internal val XQ: Int = 0,
    @SerializedName("DOLBY") internal val DOLBY: Int = 0,
    @SerializedName("FLYRA") internal val FLYRA: Int = 0,
    @SerializedName("ATMOS") internal val ATMOS: Int = 0,
    @SerializedName("WANOS") internal val WANOS: Int = 0,
    @SerializedName("VINYL") internal val VINYL: Int = 0,//黑胶碟HQ
    @SerializedName("SQLITE") internal val SQ_SR: Int = 0,//超级标准品质
    @SerializedName("DTS") internal val DTS: Int = 0,
    @SerializedName("FLAC_51") internal val FLAC_51: Int = 0//FLAC多音道
) : Parcelable {
    /**
     * Reads thirteen ints by position, in exactly the order writeToParcel writes them. Adding,
     * removing or reordering a field on only one side shifts every later value into the wrong
     * property.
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
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches6 = SwordSwitches.switches6
        // Gated by bit 3 of element 588. If the proxy supports the call, the method returns before
        // any writeInt, leaving the parcel untouched by this object.
        if (switches6 != null && ((switches6[588].toInt() shr 3) and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    parcel,
                    flags
                ), this, 60708
            ).isSupported
        ) {
            return
        }
        // This sequence defines the parcel layout read back by the Parcel constructor. For
        // example, VINYL is the tenth int and SQ_SR the eleventh.
        parcel.writeInt(LQ)
        parcel.writeInt(STANDARD)
        parcel.writeInt(HQ)
        parcel.writeInt(SQ)
        parcel.writeInt(XQ)
        parcel.writeInt(DOLBY)
        parcel.writeInt(FLYRA)
        parcel.writeInt(ATMOS)
        parcel.writeInt(WANOS)
        parcel.writeInt(VINYL)
        parcel.writeInt(SQ_SR)
        parcel.writeInt(DTS)
        parcel.writeInt(FLAC_51)
    }

    override fun describeContents(): Int {
        val switches6 = SwordSwitches.switches6
        // Bit 5 of element 588 gates the proxy here. Without it the method returns 0, so the
        // object declares no special contents.
        if (switches6 != null && ((switches6[588].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60710)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return 0
    }

    /**
     * Naming the companion object CREATOR exposes the static CREATOR field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator< QualityIdentityAccess> {
        override fun createFromParcel(parcel: Parcel):  QualityIdentityAccess {
            val switches6 = SwordSwitches.switches6
            // Bit 2 of element 586 lets the proxy build the instance from the parcel. Otherwise
            // the Parcel constructor reads the ints in order.
            if (switches6 != null && ((switches6[586].toInt() shr 2) and 1) > 0) {
                val createFromParcel =
                    SwordProxy.proxyOneArg(parcel, this, 60691) as SwordProxyResult
                if (createFromParcel.isSupported) {
                    return createFromParcel.result as QualityIdentityAccess
                }
            }
            return QualityIdentityAccess(
                parcel
            )
        }

        /**
         * Without a supported proxy (bit 4 of element 586), this returns an array of nulls for the
         * caller to fill. For example, newArray(3) yields three null slots.
         */
        override fun newArray(size: Int): Array< QualityIdentityAccess?> {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[586].toInt() shr 4) and 1) > 0) {
                val newArray = SwordProxy.proxyOneArg(size, this, 60693) as SwordProxyResult
                if (newArray.isSupported) {
                    return newArray.result as Array< QualityIdentityAccess?>
                }
            }
            return arrayOfNulls(size)
        }
    }

    /**
     * The getters each test their own bit in turn: element 586 bits 5 to 7, element 587 bits 0 to
     * 7, then element 588 bits 0 and 1. When switches6 is null, every getter returns its field
     * directly.
     */
    fun getLQ(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[586].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60694)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // LQ carries the value read from JSON key "FQ", not a key named "LQ".
        return LQ
    }

    fun getSTANDARD(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[586].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60695)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return STANDARD
    }

    fun getHQ(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[586].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60696)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return HQ
    }

    fun getSQ(): Int {
        val switches6 = SwordSwitches.switches6
        // SQ is the first flag of element 587 and is tested without a shift, since bit 0 needs
        // none.
        if (switches6 != null && (switches6[587].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60697)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return SQ
    }

    fun getXQ(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[587].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60698)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return XQ
    }

    fun getDOLBY(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[587].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60699)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return DOLBY
    }

    fun getFLYRA(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[587].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60700)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return FLYRA
    }

    fun getATMOS(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[587].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60701)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return ATMOS
    }

    fun getWANOS(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[587].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60702)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return WANOS
    }

    fun getVINYL(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[587].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60703)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return VINYL
    }

    /**
     * SQ_SR is filled from JSON key "SQLITE" and is the eleventh int in the parcel.
     */
    fun getSQ_SR(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[587].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60704)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return SQ_SR
    }

    fun getDTS(): Int {
        val switches6 = SwordSwitches.switches6
        // DTS moves to element 588 bit 0, after element 587's eight bits are used by SQ through
        // SQ_SR.
        if (switches6 != null && (switches6[588].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60705)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return DTS
    }

    /**
     * FLAC_51 is the last field, both in the parcel and in JSON order, and is gated by bit 1 of
     * element 588.
     */
    fun getFLAC_51(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[588].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60706)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return FLAC_51
    }
}
