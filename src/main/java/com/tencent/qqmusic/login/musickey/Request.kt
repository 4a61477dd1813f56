/*
 * Wraps an optional Data and an integer code as a Parcelable so it can cross Android parcel
 * boundaries. The CREATOR companion rebuilds instances through the Parcel constructor.
 */
package com.tencent.qqmusic.login.musickey

import android.os.Parcel
import android.os.Parcelable

data class Request(val data: Data?, val code: Int) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, data first and then code;
     * changing one order without the other corrupts the result.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Data::class.java.classLoader),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
        parcel.writeInt(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Request> {
        override fun createFromParcel(parcel: Parcel): Request {
            return Request(parcel)
        }

        override fun newArray(size: Int): Array<Request?> {
            return arrayOfNulls(size)
        }
    }

}
