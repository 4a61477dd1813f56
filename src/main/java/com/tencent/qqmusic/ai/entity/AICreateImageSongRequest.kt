/*
 * Bundles a picture type code and an image URL as an immutable request value. Both properties are
 * internal, so the public getters are how code outside the module reads them. Each getter, like
 * equals, hashCode and toString, first tests a bit of SwordSwitches.switches4 and returns the
 * SwordProxy result when that call is supported. Both fields are non-null, so equality and hashing
 * need no null handling.
 */
package com.tencent.qqmusic.ai.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AICreateImageSongRequest(
    internal val picType: Int,
    internal val imgUrl: String
) {
    /**
     * Kotlin gives internal properties a module-mangled JVM getter name, so this explicit
     * getImgUrl does not clash with the getter generated for imgUrl.
     */
    fun getImgUrl(): String {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![978].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41426)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return imgUrl
    }

    /**
     * This getter is gated by bit 0 of entry 978, and getImgUrl by bit 1.
     */
    fun getPicType(): Int {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![978].toInt() and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41425)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return picType
    }

    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![979].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 41434)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AICreateImageSongRequest) return false

        if (picType != other.picType) return false
        if (imgUrl != other.imgUrl) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyOneArg = if (SwordSwitches.switches4 == null || SwordSwitches.switches4!![979].toInt() and 1 <= 0) null else SwordProxy.proxyOneArg(null, this, 41433)
        return if ((proxyOneArg != null && proxyOneArg.isSupported)) {
            proxyOneArg.result as Int
        } else {
            // picType seeds the hash directly because an Int is its own hash. For example, picType
            // = 2 gives 31*2 + imgUrl.hashCode(), that is 62 plus the URL's hash.
            var result = picType
            result = 31 * result + imgUrl.hashCode()
            result
        }

    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![978].toInt() shr 5 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41430)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "AICreateImageSongRequest(picType=$picType, imgurl=$imgUrl)"
    }
}
