/*
 * Carries no fields, so parceling is empty both ways: nothing is written and the Parcel
 * constructor just calls the empty one.
 */
package com.tencent.qqmusic.login.net.response.loginvipresponse

import android.os.Parcel
import android.os.Parcelable

/**
 * Alert list of the VIP reply ("alterlist"); no caller reads its fields.
 */
class Alterlist() : Parcelable {
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Alterlist> = object : Parcelable.Creator<Alterlist> {
            override fun createFromParcel(source: Parcel): Alterlist = Alterlist(source)
            override fun newArray(size: Int): Array<Alterlist?> = arrayOfNulls(size)
        }
    }
}
