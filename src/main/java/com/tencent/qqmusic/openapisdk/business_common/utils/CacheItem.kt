/*
 * Holds a cached string with a timestamp and can be passed through a Parcel; isExpired compares
 * the current time with that timestamp.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

class CacheItem(internal val value: String, private val createdTime: Long) : Parcelable {

    fun getValue(): String {
        return value
    }

    /**
     * True once the current time is later than createdTime, so a timestamp in the future keeps the
     * item unexpired until then.
     */
    val isExpired: Boolean
        get() {
            val createdCal = Calendar.getInstance()
            createdCal.timeInMillis = createdTime
            val currentCal = Calendar.getInstance()
            return currentCal.after(createdCal)
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeLong(createdTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CacheItem?> {
        /**
         * Reads the fields in the same order writeToParcel wrote them; a null parcel yields null,
         * and a null string is read as an empty value.
         */
        override fun createFromParcel(parcel: Parcel?): CacheItem? {
            return parcel?.let {
                val value = it.readString() ?: ""
                val createdTime = it.readLong()
                CacheItem(value, createdTime)
            }
        }

        override fun newArray(size: Int): Array<CacheItem?> {
            return arrayOfNulls(size)
        }
    }

}
