/*
 * Holds album photo data that Gson parses from JSON, with each property bound to its snake_case
 * key through SerializedName. Every constructor parameter has a default, so Kotlin also emits a
 * no-arg constructor, and keys missing from the JSON keep an empty string or zero. The
 * hand-written equals, hashCode and toString cover all nine properties in the same order.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

data class AlbumPhoto(
    @SerializedName("gaus_pic") val gausPic: String = "",
    @SerializedName("has_photo") val hasPhoto: Int = 0,
    @SerializedName("magic_class") val magicClass: Int = 0,
    @SerializedName("magic_color") val magicColor: Int = 0,
    @SerializedName("pay_flag") val payFlag: Int = 0,
    @SerializedName("pic_mid") val picMid: String = "",
    @SerializedName("primecolor") val primecolor: Int = 0,
    @SerializedName("version") val version: Int = 0,
    @SerializedName("vip_flag") val vipFlag: Int = 0
) {
    /**
     * Two photos are equal only when all nine properties match, and the same fields feed hashCode,
     * so equal photos also hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumPhoto) return false

        if (gausPic != other.gausPic) return false
        if (hasPhoto != other.hasPhoto) return false
        if (magicClass != other.magicClass) return false
        if (magicColor != other.magicColor) return false
        if (payFlag != other.payFlag) return false
        if (picMid != other.picMid) return false
        if (primecolor != other.primecolor) return false
        if (version != other.version) return false
        if (vipFlag != other.vipFlag) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field into the running value with multiplier 31: Int fields are added
        // directly, and strings add their own hashCode.
        var result = gausPic.hashCode()
        result = 31 * result + hasPhoto
        result = 31 * result + magicClass
        result = 31 * result + magicColor
        result = 31 * result + payFlag
        result = 31 * result + picMid.hashCode()
        result = 31 * result + primecolor
        result = 31 * result + version
        result = 31 * result + vipFlag
        return result
    }

    override fun toString(): String {
        return "AlbumPhoto(gausPic=$gausPic, hasPhoto=$hasPhoto, magicClass=$magicClass, magicColor=$magicColor, payFlag=$payFlag, picMid=$picMid, primecolor=$primecolor, version=$version, vipFlag=$vipFlag)"
    }
}
