/*
 * Internal Gson-parsed SDK settings: a refresh time, two float thresholds and a list of lyric
 * strings to ignore.
 */
package com.tencent.qqmusic.openapisdk.voyage

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep and the fixed JSON keys let Gson still match these fields after code shrinking.
 */
@Keep
internal data class VoyageSdkConfig(
    @SerializedName("refreshTime") val refreshTime: Int,
    @SerializedName("lerpThreshold") val lerpThreshold: Float,
    @SerializedName("animationSteerThreshold") val animationSteerThreshold: Float,
    @SerializedName("lyricIgnoreList") val lyricIgnoreList: List<String> = emptyList()
)
