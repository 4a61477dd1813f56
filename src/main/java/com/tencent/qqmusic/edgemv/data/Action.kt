/*
 * Holds a nullable PlayAccess and an integer switch, named by Gson's SerializedName keys, and
 * implements Parcelable so an Action can be passed through an Android Parcel.
 */
package com.tencent.qqmusic.edgemv.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Action(
    @SerializedName("playAccess") val playAccess: PlayAccess?,
    @SerializedName("switch") val switch: Int
) : Parcelable {

    /**
     * Reads the PlayAccess first and the int second, matching the order writeToParcel writes them,
     * since a Parcel is read back in write order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PlayAccess::class.java.classLoader),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(playAccess, flags)
        parcel.writeInt(switch)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            return Action(parcel)
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }
}
