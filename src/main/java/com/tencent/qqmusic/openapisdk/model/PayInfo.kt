/*
 * Holds a song's nullable play, download and grey-out control values, which Gson fills from JSON
 * by the serialized names. The companion Parceler writes these three fields to a Parcel and reads
 * them back in the same order.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parceler
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class PayInfo : Parcelable {
    @SerializedName("payPlay")
    var payPlay:/*是否可播（付费类型控制范围）*/Int? = null

    @SerializedName("payDown")
    var payDown:/*是否可下载(付费类型控制范围)*/Int? = null

    @SerializedName("payControl")
    var payControl/*灰色置灰控制*/:Int? = null

    /**
     * Only a payDown of exactly 1 counts, so null or any other value returns false.
     */
    fun canPayDownload(): Boolean {
        return payDown == 1
    }

    companion object : Parceler<PayInfo> {
        override fun PayInfo.write(parcel: Parcel, flags: Int) {
            parcel.writeValue(payPlay)
            parcel.writeValue(payDown)
            parcel.writeValue(payControl)
        }

        /**
         * Reads in the order write used, and each read value may come back as null.
         */
        override fun create(parcel: Parcel): PayInfo = PayInfo().apply {
            payPlay = parcel.readValue(Int::class.java.classLoader) as Int?
            payDown = parcel.readValue(Int::class.java.classLoader) as Int?
            payControl = parcel.readValue(Int::class.java.classLoader) as Int?
        }
    }
}
