package com.tencent.qqmusic.login.musickey

import android.os.Parcel
import android.os.Parcelable

/**
 * Result of the LoginServer "Login" module call (see [MusicKeyRequest]): the music id and key of
 * the session, the refreshed tokens, and when the key was made and when it expires. Gson fills
 * it from the module item's data; a field missing from the reply stays null (or 0, or "" for the create time).
 */
data class Data(
    val musicid: String? = null,
    val musickey: String? = null,
    val musickeyCreateTime: String = "",
    val refresh_key: String? = null,
    val access_token: String? = null,
    val refresh_token: String? = null,
    val expired_at: Long = 0L
) : Parcelable {
    /** Reads the fields in the order writeToParcel writes them. */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(musicid)
        parcel.writeString(musickey)
        parcel.writeString(musickeyCreateTime)
        parcel.writeString(refresh_key)
        parcel.writeString(access_token)
        parcel.writeString(refresh_token)
        parcel.writeLong(expired_at)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data = Data(parcel)

        override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
    }
}
