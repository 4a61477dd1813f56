/*
 * Holds one song tag entry (numeric id, tag text, link, tag id and source type) that Gson fills
 * from the JSON keys named in the annotations and that Android passes between components as a
 * Parcelable. Writing to a Parcel and the Parcel constructor must use the same order: int, string,
 * string, int, int. Each overridden method and each creator method first tests one bit of
 * SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as supported, the
 * method returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.business.song.gson

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The JSON key "from_type" is stored in the property named type, and "tagid" is stored in tagId.
 */
data class SongIdTagGson(@SerializedName("id")
                         var id: Int,
                         @SerializedName("tag")
                         var tag: String?,
                         @SerializedName("link")
                         var link: String?,
                         @SerializedName("tagid")
                         var tagId: Int,
                         @SerializedName("from_type")
                         var type: Int) : Parcelable {
    /**
     * Reads the five values in exactly the order writeToParcel writes them, so adding or
     * reordering a field means changing both places; either string may come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches1 = SwordSwitches.switches1
        // The proxy is only consulted when bit 7 of switches1[410] is set; if the switch array is
        // null, the normal write runs.
        if (switches1 != null && (switches1[410].toInt() shr 7 and 1) > 0) {
            val data: Array<Any> = arrayOf(parcel, flags)
            var swordProxy: SwordProxyResult = SwordProxy.proxyMoreArgs(data, this, 3288)
            if (swordProxy.isSupported) {
                return
            }
        }
        // Order must match the Parcel constructor; a mismatch would shift every later value into
        // the wrong field.
        parcel.writeInt(id)
        parcel.writeString(tag)
        parcel.writeString(link)
        parcel.writeInt(tagId)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[411].toInt() and 1) > 0) {
            var swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3289)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // Zero means the parcel content has no special objects flagged for describeContents.
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, so this companion must
     * keep that name.
     */
    companion object CREATOR : Parcelable.Creator<SongIdTagGson> {
        override fun createFromParcel(parcel: Parcel): SongIdTagGson {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[409].toInt() shr 3 and 1) > 0) {
                var swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(parcel, this, 3276)
                if (swordProxy.isSupported) {
                    return swordProxy.result as SongIdTagGson
                }
            }
            return SongIdTagGson(parcel)
        }

        override fun newArray(size: Int): Array<SongIdTagGson?> {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[409].toInt() shr 4 and 1) > 0) {
                var swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(size, this, 3277)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Array<SongIdTagGson?>
                }
            }
            // The framework fills the returned slots itself; every entry starts as null.
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[412].toInt() shr 1 and 1) > 0) {
            var swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 3298)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        // Compares all five properties, with the two nullable strings compared by value, so it
        // stays consistent with hashCode.
        if (this === other) return true
        if (other !is SongIdTagGson) return false
        if (id != other.id) return false
        if (tag != other.tag) return false
        if (link != other.link) return false
        if (tagId != other.tagId) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[412].toInt() and 1) > 0) {
            var swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3297)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // Folds the fields with multiplier 31, counting a null string as 0 and letting Int
        // overflow wrap; e.g. id=1, tag=null, link=null, tagId=2, type=3 gives 1, 31, 961, 29793,
        // 923586.
        var result = id
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + tagId
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[411].toInt() shr 7 and 1) > 0) {
            var swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3296)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return "SongIdTagGson(id=$id, tag=$tag, link=$link, tagId=$tagId, type=$type)"
    }
}
