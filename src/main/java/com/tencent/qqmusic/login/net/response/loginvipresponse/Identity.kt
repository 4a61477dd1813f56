package com.tencent.qqmusic.login.net.response.loginvipresponse

import android.os.Parcel
import android.os.Parcelable

/**
 * The user's VIP identity in the VIP login reply: expiry date, level and days to the next one,
 * year and green VIP flags, payment way and vendor, the eight/twelve (FFB) packages with their
 * start and end, year FFB flag, purchase code and VIP icon.
 */
data class Identity(
    val overdate: String?,
    val level: Int,
    val upgradeday: Int,
    val yearflag: Int,
    val vip: Int,
    val payway: Int,
    val vendor: String?,
    val eight: Int,
    val eightStart: String?,
    val eightEnd: String?,
    val twelve: Int,
    val twelveStart: String?,
    val twelveEnd: String?,
    val yearffb: Int,
    val purchaseCode: String?,
    val icon: String?
) : Parcelable {
    /** Reads the fields in the order writeToParcel writes them. */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(overdate)
        writeInt(level)
        writeInt(upgradeday)
        writeInt(yearflag)
        writeInt(vip)
        writeInt(payway)
        writeString(vendor)
        writeInt(eight)
        writeString(eightStart)
        writeString(eightEnd)
        writeInt(twelve)
        writeString(twelveStart)
        writeString(twelveEnd)
        writeInt(yearffb)
        writeString(purchaseCode)
        writeString(icon)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Identity> = object : Parcelable.Creator<Identity> {
            override fun createFromParcel(source: Parcel): Identity = Identity(source)
            override fun newArray(size: Int): Array<Identity?> = arrayOfNulls(size)
        }
    }
}
