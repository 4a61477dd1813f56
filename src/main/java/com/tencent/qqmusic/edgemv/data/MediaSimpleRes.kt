/*
 * Holds a compact description of one media entry, filled by Gson from JSON and carried across
 * Android Parcels. It covers an id, a title, a cover, a duration, singers and a play count. Gson's
 * alternate keys let "title", "picurl" and "playcnt" land in the same properties as "name",
 * "cover" and "playCnt". Each override and both gid accessors first check a bit of
 * SwordSwitches.switches4 and hand the call to SwordProxy when that bit is set and the proxy
 * reports support. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, with gid last.
 */
package com.tencent.qqmusic.edgemv.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every property is nullable with a default, so an empty MediaSimpleRes() is valid; singers
 * defaults to an empty list, yet JSON or a Parcel can still leave it null.
 */
data class MediaSimpleRes constructor(
    @SerializedName("vid")
    val vid: String? = null,
    @SerializedName(value = "name", alternate = arrayOf("title"))
    val name: String? = null,
    @SerializedName(value = "cover", alternate = arrayOf("picurl"))
    val coverImage: String? = null,
    @SerializedName("duration")
    val playTime: Int? = null,
    @SerializedName("singers")
    val singers: List<MediaSinger>? = emptyList(),
    @SerializedName(value = "playCnt", alternate = arrayOf("playcnt"))
    val playCount: Int? = null
) : Parcelable {
    /**
     * gid lives in the class body, not the constructor, so the equals, hashCode and toString
     * overrides below ignore it: two objects differing only in gid compare equal.
     */
    @SerializedName("gid")
    internal var gid: String? = null
        get() {
            // When the bit is set and the proxy answers, its value is returned and the stored
            // field is not read.
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1321].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44176)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            val switches4 = SwordSwitches.switches4
            // A supported proxy call returns before the assignment, leaving the stored gid
            // unchanged.
            if (switches4 != null && (switches4[1322].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 44177).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * Arguments are evaluated left to right, giving the read order vid, name, coverImage,
     * playTime, singers, playCount. readValue returns null for a value written as null, and the
     * safe cast also turns any non-Int into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.createTypedArrayList(MediaSinger.CREATOR),
        parcel.readValue(Int::class.java.classLoader) as? Int,
    ) {
        // Read after the constructor fields because it is written last; it goes through the
        // setter, so the setter's proxy check applies here too.
        gid = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1322].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, flags), this, 44181).isSupported
        ) {
            return
        }
        parcel.writeString(vid)
        parcel.writeString(name)
        parcel.writeString(coverImage)
        // writeValue records the value's type, so a null playTime survives the round trip, which a
        // plain writeInt could not express.
        parcel.writeValue(playTime)
        // writeTypedList writes -1 for a null list and createTypedArrayList turns that back into
        // null; each element is written by its own writeToParcel and rebuilt by
        // MediaSinger.CREATOR.
        parcel.writeTypedList(singers)
        parcel.writeValue(playCount)
        // Must stay last to match the extra read after the constructor; moving it would shift
        // every later read.
        parcel.writeString(gid)
    }

    override fun describeContents(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1322].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44183)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1325].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 44203)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is MediaSimpleRes) return false

        if (vid != other.vid) return false
        if (name != other.name) return false
        if (coverImage != other.coverImage) return false
        if (playTime != other.playTime) return false
        // List equality compares singers element by element in order, so the same singers in
        // another order make the objects unequal.
        if (singers != other.singers) return false
        if (playCount != other.playCount) return false

        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1325].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44201)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Each step multiplies by 31 and adds the next field's hash, with a null field adding 0.
        // With only vid set to a string whose hash is 5, the result is 5 × 31^5 = 143145755.
        var result = vid?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (coverImage?.hashCode() ?: 0)
        result = 31 * result + (playTime?.hashCode() ?: 0)
        result = 31 * result + (singers?.hashCode() ?: 0)
        result = 31 * result + (playCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1323].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44191)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // gid is left out here as well, in line with equals.
        return "MediaSimpleRes(vid=$vid, name=$name, coverImage=$coverImage, playTime=$playTime, singers=$singers, playCount=$playCount)"
    }

    companion object CREATOR : Parcelable.Creator<MediaSimpleRes> {
        override fun createFromParcel(parcel: Parcel): MediaSimpleRes {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1320].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(parcel, this, 44166)
                if (result.isSupported) {
                    return result.result as MediaSimpleRes
                }
            }
            return MediaSimpleRes(parcel)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<MediaSimpleRes?> {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1320].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(size, this, 44167)
                if (result.isSupported) {
                    return result.result as Array<MediaSimpleRes?>
                }
            }
            // The Parcelable.Creator contract asks for an array of the requested size holding
            // nulls.
            return arrayOfNulls(size)
        }
    }
}
