package com.tencent.qqmusic.edgemv.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A singer of a video, as the server sends it; read through id, mid, name and pic.
 */
data class MediaSinger(
    @SerializedName("singerID")
    private val singerID: Long = 0L,
    @SerializedName("singerMID")
    private val singerMID: String? = null,
    @SerializedName("singerName")
    private val singerName: String? = null,
    @SerializedName("singerPic")
    private val singerPic: String? = null
) : Parcelable {

    val id: Long get() = singerID

    val mid: String? get() = singerMID

    val name: String? get() = singerName

    val pic: String? get() = singerPic

    /** Reads in the order writeToParcel writes: id, mid, name, pic. */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(singerID)
        parcel.writeString(singerMID)
        parcel.writeString(singerName)
        parcel.writeString(singerPic)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaSinger> {
        override fun createFromParcel(parcel: Parcel): MediaSinger = MediaSinger(parcel)

        override fun newArray(size: Int): Array<MediaSinger?> = arrayOfNulls(size)
    }
}
