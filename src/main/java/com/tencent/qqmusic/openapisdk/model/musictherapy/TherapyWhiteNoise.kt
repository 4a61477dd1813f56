/*
 * Describes one white-noise track by its title, its FileInfo and its volume, which Gson fills from
 * the JSON keys title, noisefile and volume.
 */
package com.tencent.qqmusic.openapisdk.model.musictherapy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TherapyWhiteNoise constructor(
    @SerializedName("title")
    val title: String,
    @SerializedName("noisefile")
    val noiseFile: FileInfo,
    @SerializedName("volume")
    val volume: Float,
)
