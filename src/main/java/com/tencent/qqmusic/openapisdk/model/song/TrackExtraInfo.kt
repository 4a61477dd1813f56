/*
 * Holds a track's extra data, filled by Gson; the JSON key extra fills map and cut2Info fills
 * cutV2Info.
 */
package com.tencent.qqmusic.openapisdk.model.song

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TrackExtraInfo(
    @SerializedName("id") val id: Int,
    @SerializedName("extra") val map: Map<String, String>,
    @SerializedName("bpmInfo") val bpmInfo: String,
    @SerializedName("cutInfo") val cutInfo: String,
    @SerializedName("cut2Info") val cutV2Info: String,
)
