/*
 * Holds no state: writeToParcel writes nothing and the parcel constructor reads nothing, so every
 * instance crosses a parcel as a new empty object.
 */
package com.tencent.qqmusic.login.net.response.loginvipresponse

import android.os.Parcel
import android.os.Parcelable

/**
 * Alert ids of the VIP reply ("alteraidlist"); no caller reads its fields.
 */
class Alteraidlist() : Parcelable {
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Alteraidlist> = object : Parcelable.Creator<Alteraidlist> {
            override fun createFromParcel(source: Parcel): Alteraidlist = Alteraidlist(source)
            override fun newArray(size: Int): Array<Alteraidlist?> = arrayOfNulls(size)
        }
    }
}
