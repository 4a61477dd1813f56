/*
 * Holds one area entry, made of an id, a name and a tjreport string, that Gson reads from JSON and
 * that can move between Android components as a Parcelable. Every getter and overridden method
 * first checks its own bit in SwordSwitches.switches2 and returns a supported proxy result before
 * it touches the private fields. Parceling is a fixed three-value sequence: writeToParcel writes
 * the int and then both strings, and the secondary constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class NewAlbumAreaData(
    @SerializedName("id")
    private val idValue: Int = 0,
    @SerializedName("name")
    private val nameValue: String = "",
    @SerializedName("tjreport")
    private val tjreportValue: String = ""
) : Parcelable {
    val id: Int get() {
        // Hotfix hook: when the switch bit is set, a patch may supply the result instead.
        val switches2 = SwordSwitches.switches2
        // Bits 6 and 7 of element 1132 gate id and name, and bit 0 of element 1133 gates tjreport.
        // With shr 7 and mask 1, a value of 128 gives 1, so only the top bit of the low byte
        // counts.
        if (switches2 != null && ((switches2[1132].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 20263)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return idValue
    }
    val name: String get() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1132].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 20264)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return nameValue
    }
    val tjreport: String get() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1133].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 20265)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return tjreportValue
    }

    /**
     * The reads must follow the write order in writeToParcel. A null string from the parcel
     * becomes "", which keeps the non-null String fields valid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()?:"",
        parcel.readString()?:""
    ) {
    }

    override fun describeContents(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1133].toInt() shr 1) and 1) > 0) {
            val sp = SwordProxy.proxyOneArg(null, this, 20266)
            if (sp.isSupported) {
                return sp.result as Int
            }
        }
        // 0 means no special contents, such as file descriptors, are flagged.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1133].toInt() shr 2) and 1) > 0) {
            // Both parcel and flags go to the proxy. If it reports support, nothing is written
            // here, so the proxy alone must write the three values or createFromParcel will read
            // misaligned data.
            val sp = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, flags), this, 20267)
            if (sp.isSupported) {
                return
            }
        }
        parcel.writeInt(idValue)
        parcel.writeString(nameValue)
        parcel.writeString(tjreportValue)
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1134].toInt() shr 1) and 1) > 0) {
            val sp = SwordProxy.proxyOneArg(other, this, 20274)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is NewAlbumAreaData) return false

        // The fields are compared in declaration order, bypassing the getters that may be proxied.
        if (idValue != other.idValue) return false
        if (nameValue != other.nameValue) return false
        if (tjreportValue != other.tjreportValue) return false

        return true
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1134].toInt() and 1) > 0) {
            val sp = SwordProxy.proxyOneArg(null, this, 20273)
            if (sp.isSupported) {
                return sp.result as Int
            }
        }
        // Starts from the raw id and folds in both string hashes with multiplier 31. For id 5 and
        // two empty strings, 5 becomes 155 and then 4805.
        var result = idValue
        result = 31 * result + nameValue.hashCode()
        result = 31 * result + tjreportValue.hashCode()
        return result
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1133].toInt() shr 7) and 1) > 0) {
            val sp = SwordProxy.proxyOneArg(null, this, 20272)
            if (sp.isSupported) {
                return sp.result as String
            }
        }
        return "NewAlbumAreaData(id=${idValue}, name=${nameValue}, tjreport=${tjreportValue})"
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable machinery looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<NewAlbumAreaData> {
        override fun createFromParcel(parcel: Parcel): NewAlbumAreaData {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1151].toInt() and 1) > 0) {
                val sp = SwordProxy.proxyOneArg(parcel, this, 20409)
                if (sp.isSupported) {
                    return sp.result as NewAlbumAreaData
                }
            }
            return NewAlbumAreaData(parcel)
        }

        override fun newArray(size: Int): Array<NewAlbumAreaData?> {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[1151].toInt() shr 1) and 1) > 0) {
                val sp = SwordProxy.proxyOneArg(size, this, 20410)
                if (sp.isSupported) {
                    return sp.result as Array<NewAlbumAreaData?>
                }
            }
            // Returns an array of nulls for the framework to fill; a negative size throws
            // NegativeArraySizeException.
            return arrayOfNulls(size)
        }
    }
}
