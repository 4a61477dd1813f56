/*
 * Holds one parsed data payload of the login VIP response and lets it travel through Android's
 * Parcel mechanism. Values are read in the Parcel constructor and written in writeToParcel, field
 * by field, in the same order as the primary constructor. The Parcel carries no field names, so
 * the two sequences must stay in step. Nested objects are written and read through their own
 * Parcelable implementations.
 */
package com.tencent.qqmusic.login.net.response.loginvipresponse

import android.os.Parcel
import android.os.Parcelable

/**
 * Int, String and nested Parcelable fields are interleaved, so their positions here set the wire
 * order used by both serialization methods.
 */
data class Data(
    val alteraidlist: Alteraidlist,
    val alterlist: Alterlist,
    val autodown: Int,
    val canRenew: Int,
    val cmax: Int,
    val global_dtsconfig: GlobalDtsconfig,
    val gmax: Int,
    val grayuin: Int,
    val highdown: Int,
    val identity: Identity,
    val maxdirnum: Int,
    val maxsongnum: Int,
    val music_lev_hq: Int,
    val music_lev_sq: Int,
    val mygreen: String,
    val offeridflag: Int,
    val paydown: Int,
    val pdl: Int,
    val pneed: Int,
    val pneedbuy: Int,
    val premain: Int,
    val send: String,
    val showLimitUrl: String,
    val showlimit: Int,
    val smax: Int,
    val song_limit_msg: String,
    val song_limit_url: String,
    val sstart: String,
    val star: Int,
    val starend: String,
    val starstart: String,
    val svip: Int,
    val user_dtsconfig: UserDtsconfig,
    val userinfo: Userinfo,
    val ystar: Int,
    val ystarend: String,
    val ystarstart: String
) : Parcelable {
    /**
     * Reads strictly in declaration order. If a field is added, for example between autodown and
     * canRenew, it must be inserted at the same position here and in writeToParcel. Otherwise
     * canRenew would receive the new value and every later read would shift by one slot. Each
     * nested object is loaded with its own class's loader so Parcel can resolve the class name
     * written with it.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<Alteraidlist>(Alteraidlist::class.java.classLoader),
        source.readParcelable<Alterlist>(Alterlist::class.java.classLoader),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readParcelable<GlobalDtsconfig>(GlobalDtsconfig::class.java.classLoader),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readParcelable<Identity>(Identity::class.java.classLoader),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readParcelable<UserDtsconfig>(UserDtsconfig::class.java.classLoader),
        source.readParcelable<Userinfo>(Userinfo::class.java.classLoader),
        source.readInt(),
        source.readString(),
        source.readString()
    )

    /**
     * The nested objects get flags 0 rather than the incoming flags. writeParcelable records each
     * object's class name before its contents, which the matching readParcelable uses to rebuild
     * it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(alteraidlist, 0)
        dest.writeParcelable(alterlist, 0)
        dest.writeInt(autodown)
        dest.writeInt(canRenew)
        dest.writeInt(cmax)
        dest.writeParcelable(global_dtsconfig, 0)
        dest.writeInt(gmax)
        dest.writeInt(grayuin)
        dest.writeInt(highdown)
        dest.writeParcelable(identity, 0)
        dest.writeInt(maxdirnum)
        dest.writeInt(maxsongnum)
        dest.writeInt(music_lev_hq)
        dest.writeInt(music_lev_sq)
        dest.writeString(mygreen)
        dest.writeInt(offeridflag)
        dest.writeInt(paydown)
        dest.writeInt(pdl)
        dest.writeInt(pneed)
        dest.writeInt(pneedbuy)
        dest.writeInt(premain)
        dest.writeString(send)
        dest.writeString(showLimitUrl)
        dest.writeInt(showlimit)
        dest.writeInt(smax)
        dest.writeString(song_limit_msg)
        dest.writeString(song_limit_url)
        dest.writeString(sstart)
        dest.writeInt(star)
        dest.writeString(starend)
        dest.writeString(starstart)
        dest.writeInt(svip)
        dest.writeParcelable(user_dtsconfig, 0)
        dest.writeParcelable(userinfo, 0)
        dest.writeInt(ystar)
        dest.writeString(ystarend)
        dest.writeString(ystarstart)
    }

    /**
     * Returns 0, so no special content flags are reported for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, where Android's Parcel code looks it
         * up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Data>  = object : Parcelable.Creator<Data> {
            // Delegates to the Parcel constructor, which consumes the values in the written order.
            override fun createFromParcel(source: Parcel): Data {
                return Data(source)
            }

            // Produces a typed array of nulls that the caller fills.
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
