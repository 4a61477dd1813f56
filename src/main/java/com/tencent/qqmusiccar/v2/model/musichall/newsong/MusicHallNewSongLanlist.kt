/*
 * Holds one language entry for the new-song section and lets Android pass it between components
 * through a Parcel, where writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newsong

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 音乐馆-新歌速递-语种信息
 */
data class MusicHallNewSongLanlist(
    @SerializedName("lan")
    val lan: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("tjreport")
    val tjreport: String = "",
    @SerializedName("type")
    val type: Int = 0
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them and turns a null string into "" so the
     * properties stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    )

    /**
     * Changing this order without changing the constructor would put values into the wrong fields
     * when read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lan)
        parcel.writeString(name)
        parcel.writeString(tjreport)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, which is the name Android looks up to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MusicHallNewSongLanlist> {
        override fun createFromParcel(parcel: Parcel): MusicHallNewSongLanlist {
            return MusicHallNewSongLanlist(parcel)
        }

        override fun newArray(size: Int): Array<MusicHallNewSongLanlist?> {
            return arrayOfNulls(size)
        }
    }
}
