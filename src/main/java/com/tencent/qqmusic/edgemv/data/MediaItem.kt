/*
 * Wraps one optional MediaSimpleRes, read from the JSON key "mv", so it can be passed through
 * Android Parcels. Each override first tests one bit of SwordSwitches.switches4. When that bit is
 * set and SwordProxy reports the call as supported, the method returns the proxy's result instead
 * of running its own body. Otherwise writeToParcel and the Parcel constructor reached through
 * CREATOR must stay in step: one nested parcelable is written and one is read back.
 */
package com.tencent.qqmusic.edgemv.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The default lets a MediaItem hold no media at all; equality, hashing and parcelling all accept a
 * null mediaItem.
 */
data class MediaItem constructor(
    @SerializedName("mv")
    val mediaItem: MediaSimpleRes? = null
) : Parcelable {
    /**
     * Reads back the nested object written by writeToParcel, passing MediaSimpleRes's class loader
     * so the Parcel can resolve that class by name; a null written on the other side comes back as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(MediaSimpleRes::class.java.classLoader),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches4 = SwordSwitches.switches4
        // The test shifts the byte at index 1288 right by 7 and masks with 1, so only its top bit
        // counts: a byte of -128 (0x80) gives 1 and routes the call to the proxy. A supported
        // proxy call returns early and nothing is written to the parcel.
        if (switches4 != null && (switches4[1288].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, flags), this, 43912).isSupported
        ) {
            return
        }
        parcel.writeParcelable(mediaItem, flags)
    }

    override fun describeContents(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1289].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43913)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1289].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 43920)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Identity short-circuits before the field comparison; any non-MediaItem, including null,
        // is unequal.
        if (this === other) return true
        if (other !is MediaItem) return false

        if (mediaItem != other.mediaItem) return false

        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1289].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43919)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Consistent with equals: equal wrappers share a hash, and a wrapper with no media hashes
        // to 0.
        return mediaItem?.hashCode() ?: 0
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1289].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43916)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "MediaItem(mediaItem=$mediaItem)"
    }

    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(parcel: Parcel): MediaItem {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1288].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(parcel, this, 43909)
                if (result.isSupported) {
                    return result.result as MediaItem
                }
            }
            // Delegates to the secondary constructor, which performs the single readParcelable.
            return MediaItem(parcel)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<MediaItem?> {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1288].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(size, this, 43910)
                if (result.isSupported) {
                    return result.result as Array<MediaItem?>
                }
            }
            // The Parcelable.Creator contract asks for an array of the requested size holding
            // nulls.
            return arrayOfNulls(size)
        }
    }
}
