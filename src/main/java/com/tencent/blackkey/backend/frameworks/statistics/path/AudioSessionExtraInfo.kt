/*
 * Holds extra audio-session info with five string slots, five long slots and a JSON string,
 * serialized by Gson through the SerializedName keys and passed between components as a
 * Parcelable. writeToParcel and createFromParcel depend on one fixed order: five strings, five
 * longs, then infoJson. Swapping any field on one side shifts every later read. Strings default to
 * null and longs to -1. The first long is stored under the Gson key "firstLong" even though the
 * property is named isNeed2SaveWithoutUpdate.
 */
package com.tencent.blackkey.backend.frameworks.statistics.path

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AudioSessionExtraInfo(
    @SerializedName(value = "firstString")
    private var firstString: String? = null,
    @SerializedName(value = "secondString")
    private var secondString: String? = null,
    @SerializedName(value = "thirdString")
    private var thirdString: String? = null,
    @SerializedName(value = "fourthString")
    private var fourthString: String? = null,
    @SerializedName(value = "fifthString")
    private var fifthString: String? = null,
    @SerializedName(value = "firstLong")
    private var isNeed2SaveWithoutUpdate: Long = -1,
    @SerializedName(value = "secondLong")
    private var secondLong: Long = -1,
    @SerializedName(value = "thirdLong")
    private var thirdLong: Long = -1,
    @SerializedName(value = "fourthLong")
    private var fourthLong: Long = -1,
    @SerializedName(value = "fifthLong")
    private var fifthLong: Long = -1,
    @SerializedName(value = "infoJson")
    private var infoJson: String? = null
) : ExtraInfo() {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstString)
        parcel.writeString(secondString)
        parcel.writeString(thirdString)
        parcel.writeString(fourthString)
        parcel.writeString(fifthString)
        parcel.writeLong(isNeed2SaveWithoutUpdate)
        parcel.writeLong(secondLong)
        parcel.writeLong(thirdLong)
        parcel.writeLong(fourthLong)
        parcel.writeLong(fifthLong)
        parcel.writeString(infoJson)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<AudioSessionExtraInfo> {
        override fun createFromParcel(parcel: Parcel): AudioSessionExtraInfo {
            // Arguments are positional and must follow the order used in writeToParcel.
            return AudioSessionExtraInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AudioSessionExtraInfo?> {
            // Returns an array of nulls that Android fills when it unparcels arrays.
            return arrayOfNulls(size)
        }
    }
}
