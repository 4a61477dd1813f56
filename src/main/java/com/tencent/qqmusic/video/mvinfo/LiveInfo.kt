/*
 * Holds one live show's details and carries them across Android Parcels: writeToParcel writes the
 * nine fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.tencent.qqmusic.video.mvinfo

import android.os.Parcel
import android.os.Parcelable

data class LiveInfo(
    val mShowIdList: ArrayList<Int>,
    var mTitle:String,
    var mDesc:String,
    var mPic:String,
    var mStatus:Int,
    var mTimeStart:Long,
    val mSViewer_count:Int,
    var mStreamInfoList: HashMap<String,String>,
    var mPayType:Int
) : Parcelable {

    class Constants{
        companion object {
            val first = 0
            var second = 1
            var third = 2
        }
    }

    /**
     * Each read must match writeToParcel field for field, so changing the order or type on one
     * side breaks the other. A null string read here makes the !! throw, and the stream map comes
     * back through Java serialization.
     */
    constructor(parcel: Parcel) : this(
        parcel.readArrayList(Int::class.java.classLoader) as ArrayList<Int>,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readSerializable() as HashMap<String, String>,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(mShowIdList)
        parcel.writeString(mTitle)
        parcel.writeString(mDesc)
        parcel.writeString(mPic)
        parcel.writeInt(mStatus)
        parcel.writeLong(mTimeStart)
        parcel.writeInt(mSViewer_count)
        parcel.writeSerializable(mStreamInfoList)
        parcel.writeInt(mPayType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveInfo> {
        override fun createFromParcel(parcel: Parcel): LiveInfo {
            return LiveInfo(parcel)
        }

        override fun newArray(size: Int): Array<LiveInfo?> {
            return arrayOfNulls(size)
        }
    }

}
