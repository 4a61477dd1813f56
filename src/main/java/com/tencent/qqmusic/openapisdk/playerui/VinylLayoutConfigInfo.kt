/*
 * Holds layout settings for a vinyl-style player view, filled from JSON where each snake_case key
 * maps to a property through Gson's SerializedName; every entry is a nullable SingleLayoutConfig,
 * so an absent key leaves it null.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class, since Gson reaches its fields by
 * reflection.
 */
@Keep
data class VinylLayoutConfigInfo(
    @SerializedName("base_size")
    val baseSize: SingleLayoutConfig? = null,
    @SerializedName("lp_base_size")
    val lpBaseSize: SingleLayoutConfig? = null,
    @SerializedName("album_size")
    val albumSize: SingleLayoutConfig? = null,
    @SerializedName("soundeffect_btn")
    val sounfEffectbtn: SingleLayoutConfig? = null,
    @SerializedName("switch")
    val switch: SingleLayoutConfig? = null,
    @SerializedName("arm")
    val arm: SingleLayoutConfig? = null,
    @SerializedName("arm_anchor")
    val armAnchor: SingleLayoutConfig? = null,
    @SerializedName("lp_bottom_size")
    val lpBottomSize: SingleLayoutConfig? = null,
    @SerializedName("shadow_size")
    val shadowSize: SingleLayoutConfig? = null,
) : Serializable
