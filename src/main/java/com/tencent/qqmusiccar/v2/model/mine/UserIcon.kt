/*
 * Describes an icon image by height, width and source URL, which Gson reads from the keys height,
 * width and srcUrl. isValid, equals, hashCode and toString each check a switches2 bit first and
 * may take their answer from SwordProxy.proxyOneArg. Otherwise each one computes its result from
 * the three fields.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor, and keys missing from the
 * JSON leave 0 or the default URL.
 */
data class UserIcon(
    @SerializedName("height")
    val height: Int = 0,
    @SerializedName("srcUrl")
    val srcUrl: String = "",
    @SerializedName("width")
    val width: Int = 0
) {
    /**
     * 宽高均非零且地址非空时有效
     */
    fun isValid(): Boolean {
        if (SwordSwitches.switches2?.let { (it[1342].toInt() shr 1 and 1) > 0 } == true) {
            val result = SwordProxy.proxyOneArg(null, this, 21938)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Any zero dimension fails: an icon 0 wide by 40 high is invalid even with a URL.
        return width != 0 && height != 0 && srcUrl.isNotEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches2?.let { (it[1343].toInt() and 1) > 0 } == true) {
            val result = SwordProxy.proxyOneArg(other, this, 21945)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The fields compared below are the ones hashCode combines, so equal icons hash alike on
        // the computed path.
        if (this === other) {
            return true
        }
        if (other !is UserIcon) {
            return false
        }
        return height == other.height && srcUrl == other.srcUrl && width == other.width
    }

    override fun hashCode(): Int {
        return if (SwordSwitches.switches2?.let { (it[1342].toInt() shr 7 and 1) > 0 } == true) {
            // For height 1 and width 2 the result is (31 + h) * 31 + 2, that is 963 + 31h, where h
            // is srcUrl.hashCode(); Int overflow wraps.
            SwordProxy.proxyOneArg(null, this, 21944).let { result ->
                if (result.isSupported) result.result as Int else (height * 31 + srcUrl.hashCode()) * 31 + width
            }
        } else {
            (height * 31 + srcUrl.hashCode()) * 31 + width
        }
    }

    override fun toString(): String {
        return if (SwordSwitches.switches2?.let { (it[1342].toInt() shr 6 and 1) > 0 } == true) {
            SwordProxy.proxyOneArg(null, this, 21943).let { result ->
                if (result.isSupported) result.result as String else "UserIcon(height=$height, srcUrl=$srcUrl, width=$width)"
            }
        } else {
            "UserIcon(height=$height, srcUrl=$srcUrl, width=$width)"
        }
    }
}
