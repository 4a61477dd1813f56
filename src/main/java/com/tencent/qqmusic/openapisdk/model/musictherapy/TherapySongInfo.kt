/*
 * Holds one therapy song's play URL with optional loudness gain and peak, which Gson fills from
 * the JSON keys named below.
 */
package com.tencent.qqmusic.openapisdk.model.musictherapy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TherapySongInfo constructor(
    @SerializedName("playUrl")
    val playUrl: String = "",
    @SerializedName("volume_gain")
    val volumeGain: Double? = null,
    @SerializedName("volume_peak")
    val volumePeak: Double? = null,
)
