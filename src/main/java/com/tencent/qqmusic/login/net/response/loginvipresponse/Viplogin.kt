/*
 * Wraps the Data payload and the result code of a login VIP response so they can pass through
 * Parcels, with Data nested as its own parcelable.
 */
package com.tencent.qqmusic.login.net.response.loginvipresponse

import android.os.Parcel
import android.os.Parcelable

data class Viplogin(
    val data: Data,
    val code: Int
) : Parcelable {
    /**
     * Reads the nested Data using Data's class loader, which resolves the class name that
     * writeParcelable stores, and only then reads the code.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<Data>(Data::class.java.classLoader),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        this.writeParcelable(data, 0)
        this.writeInt(code)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Viplogin> = object : Parcelable.Creator<Viplogin> {
            override fun createFromParcel(source: Parcel): Viplogin = Viplogin(source)
            override fun newArray(size: Int): Array<Viplogin?> = arrayOfNulls(size)
        }
    }
}
