/*
 * A color palette mapped from JSON keys of the same names through Gson's SerializedName. Fields
 * are private and read through getters, while equals, hashCode and toString cover all seven
 * fields, so two palettes with equal contents compare and hash alike.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.google.gson.annotations.SerializedName

class TimeColors(
    @SerializedName("skyColor") private var skyColor: List<String>,
    @SerializedName("mountainColor") private var mountainColor: List<String>,
    @SerializedName("logoColor") private var logoColor: String,
    @SerializedName("lineColor") private var lineColor: String,
    @SerializedName("fontColor") private var fontColor: String,
    @SerializedName("maskColor") private var maskColor: List<String>,
    @SerializedName("groundEffectColor") private var groundEffectColor: String,
) {
    /**
     * Returns the field's list reference directly; getMountainColor does the same.
     */
    fun getSkyColor(): List<String> {
        return skyColor
    }

    fun getMountainColor(): List<String> {
        return mountainColor
    }

    fun getLogoColor(): String {
        return logoColor
    }

    fun getLineColor(): String {
        return lineColor
    }

    fun getFontColor(): String {
        return fontColor
    }

    fun getGroundEffectColor(): String {
        return groundEffectColor
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeColors) return false

        // Lists compare element by element in order, so [a, b] and [b, a] are unequal.
        if (skyColor != other.skyColor) return false
        if (mountainColor != other.mountainColor) return false
        if (logoColor != other.logoColor) return false
        if (lineColor != other.lineColor) return false
        if (fontColor != other.fontColor) return false
        if (maskColor != other.maskColor) return false
        if (groundEffectColor != other.groundEffectColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the seven field hashes with multiplier 31 in the same order equals checks them,
        // e.g. result = 31*(31*h(sky) + h(mountain)) + h(logo) after three steps; Int overflow
        // just wraps.
        var result = skyColor.hashCode()
        result = 31 * result + mountainColor.hashCode()
        result = 31 * result + logoColor.hashCode()
        result = 31 * result + lineColor.hashCode()
        result = 31 * result + fontColor.hashCode()
        result = 31 * result + maskColor.hashCode()
        result = 31 * result + groundEffectColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimeColors(skyColor=$skyColor, mountainColor=$mountainColor, logoColor=$logoColor, lineColor=$lineColor, fontColor=$fontColor, maskColor=$maskColor, groundEffectColor=$groundEffectColor)"
    }
}
