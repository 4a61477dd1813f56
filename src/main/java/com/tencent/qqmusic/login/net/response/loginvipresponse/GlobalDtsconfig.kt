/*
 * A stateless Parcelable: it writes no bytes and reads none, so an unparceled copy matches a newly
 * built one.
 */
package com.tencent.qqmusic.login.net.response.loginvipresponse

import android.os.Parcel
import android.os.Parcelable

/**
 * Global DTS settings of the VIP reply ("global_dtsconfig"); no caller reads its fields.
 */
class GlobalDtsconfig() : Parcelable {
    /**
     * Must read exactly what writeToParcel writes, here nothing; a new field has to be added to
     * both in the same order.
     */
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlobalDtsconfig> = object : Parcelable.Creator<GlobalDtsconfig> {
            override fun createFromParcel(source: Parcel): GlobalDtsconfig = GlobalDtsconfig(source)
            override fun newArray(size: Int): Array<GlobalDtsconfig?> = arrayOfNulls(size)
        }
    }
}
