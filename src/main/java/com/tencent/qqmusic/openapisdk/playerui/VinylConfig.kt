package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Vinyl part of a player style: background and colours, cover type (0 = 2D vinyl, 1 = skin
 * vinyl), the swing arm's start and end angles and the layout of the vinyl pieces.
 */
@Keep
data class VinylConfig(
    @SerializedName("bg")
    val bg: BG? = null,
    @SerializedName("color")
    val color: Color? = null,
    @SerializedName("album_cover_type")
    val albumCoverType: Int = 0,
    @SerializedName("arm_start_angle")
    val armStartAngle: Float = 12f,
    @SerializedName("arm_end_angle")
    val armEndAngle: Float = 24f,
    @SerializedName("layout")
    val vinylLayoutConfig: VinylLayoutConfigInfo? = null,
)
