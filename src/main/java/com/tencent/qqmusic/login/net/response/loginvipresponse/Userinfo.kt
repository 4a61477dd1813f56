/*
 * Carries a member's VIP details from a login response through Android Parcels, including a list
 * of VecIcon entries. The secondary constructor and writeToParcel must keep the same field order,
 * because a Parcel stores values by position with no names.
 */
package com.tencent.qqmusic.login.net.response.loginvipresponse

import android.os.Parcel
import android.os.Parcelable

data class Userinfo(
    val buyurl: String,
    val context: String,//会员详情
    val expire: Int,
    val expireid: Int,
    val music_level: Int,
    val music_level_url: String,
    val myvipurl: String,
    val radio: Int,
    val score: Int,
    val tipsicon: String,
    val vecIcon: List<VecIcon>
) : Parcelable {
    /**
     * Strings and ints are read interleaved exactly as writeToParcel writes them; moving or
     * dropping one read would shift every later value onto the wrong field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.createTypedArrayList(VecIcon.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        this.writeString(buyurl)
        this.writeString(context)
        this.writeInt(expire)
        this.writeInt(expireid)
        this.writeInt(music_level)
        this.writeString(music_level_url)
        this.writeString(myvipurl)
        this.writeInt(radio)
        this.writeInt(score)
        this.writeString(tipsicon)
        // Written last so that the constructor's createTypedArrayList with VecIcon.CREATOR reads
        // it back last.
        this.writeTypedList(vecIcon)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Userinfo> = object : Parcelable.Creator<Userinfo> {
            override fun createFromParcel(source: Parcel): Userinfo = Userinfo(source)
            override fun newArray(size: Int): Array<Userinfo?> = arrayOfNulls(size)
        }
    }
}
