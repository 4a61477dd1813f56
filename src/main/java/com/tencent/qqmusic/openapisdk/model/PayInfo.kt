package com.tencent.qqmusic.openapisdk.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class PayInfo : Parcelable {
    /**
     * The JSON keys are given explicitly so Gson matches these fields by name even if shrinking
     * renames them.
     */
    @SerializedName("payPlay")
    var payPlay:/*是否可播（付费类型控制范围）*/Int? = null

    @SerializedName("payDown")
    var payDown:/*是否可下载(付费类型控制范围)*/Int? = null

    @SerializedName("payControl")
    var payControl/*灰色置灰控制*/:Int? = null

    /**
     * True only when payDown is exactly 1. Null, 0 or any other value gives false.
     */
    fun canPayDownload(): Boolean {
        return payDown == 1
    }
}
