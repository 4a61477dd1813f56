/*
 * Holds the trial-listening settings from a login VIP response and moves them through Android
 * Parcels. Its two integers are written and read back in one fixed order.
 */
package com.tencent.qqmusic.login.net.response.loginvipresponse

import android.os.Parcel
import android.os.Parcelable

data class UserDtsconfig(//试听设置
    val can_trial: Int,//0不能试听，1能试听
    val expiration: Int
) : Parcelable {
    /**
     * Reads can_trial first, then expiration, mirroring writeToParcel; swapping them would
     * exchange the two values.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        this.writeInt(can_trial)
        this.writeInt(expiration)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android's Parcelable contract looks
         * for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserDtsconfig> = object : Parcelable.Creator<UserDtsconfig> {
            override fun createFromParcel(source: Parcel): UserDtsconfig = UserDtsconfig(source)
            override fun newArray(size: Int): Array<UserDtsconfig?> = arrayOfNulls(size)
        }
    }
}
