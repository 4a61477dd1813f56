/*
 * Describes one icon entry of the VIP user info and flattens it into a Parcel as two ints followed
 * by two strings. The secondary constructor reads them back in that same order.
 */
package com.tencent.qqmusic.login.net.response.loginvipresponse

import android.os.Parcel
import android.os.Parcelable

data class VecIcon(
    val aidid: Int,
    val id: Int,
    val pic: String,
    val size: String
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        this.writeInt(aidid)
        this.writeInt(id)
        this.writeString(pic)
        this.writeString(size)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VecIcon> = object : Parcelable.Creator<VecIcon> {
            // createTypedArrayList calls this for each element when Userinfo restores its vecIcon
            // list.
            override fun createFromParcel(source: Parcel): VecIcon = VecIcon(source)
            override fun newArray(size: Int): Array<VecIcon?> = arrayOfNulls(size)
        }
    }
}
