/*
 * Parcelable Gson model holding, for one quality type, its play, download and cache access values;
 * the three access fields default to 0.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QualityAccess(

    // Also accepts the misspelled key
    @SerializedName(value = "qualityType", alternate = ["qulityType"])
    val qualityType: Int,

    @SerializedName("playAccess")
    val playAccess: Int = 0,

    @SerializedName("downloadAccess")
    val downloadAccess: Int = 0,

    @SerializedName("cacheAccess")
    val cacheAccess: Int = 0,
) : Parcelable
