/*
 * Holds one guide picture entry: a position and a picture address, which Gson fills from the
 * "position" and "pic" JSON keys into two private nullable fields. Every public member here first
 * reads SwordSwitches.switches3 and tests a single bit of one element. When that bit is set and
 * SwordProxy reports the call as supported, the proxy's result is returned. Otherwise the member
 * behaves like an ordinary data class member over the two fields, and a null switches3 array
 * always takes this local path.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 引导图
 *
 * @property position 顺序
 * @property picUrl 图片地址
 */
class GuidePic(
    @SerializedName("position")
    private val positionValue: Int?,
    @SerializedName("pic")
    private val picUrlValue: String?,
) {
    /**
     * The test shifts the element right by 7 and masks with 1, so only bit 7 counts: an element of
     * 128 (or -128 as a byte) gives 1 and tries the proxy, while 127 gives 0 and returns
     * positionValue directly.
     */
    val position: Int?
        get() {
            // 开关位打开时由 SwordProxy 接管返回值
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[20].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22568)
                if (proxyOneArg.isSupported) {
                    // A set bit alone does not switch paths: if isSupported is false, the getter
                    // still falls through to the stored field.
                    return proxyOneArg.result as Int?
                }
            }
            return positionValue
        }
    val picUrl: String?
        get() {
            val switches3 = SwordSwitches.switches3
            // Bit 0 of element 21 is tested here: values 1 and 3 try the proxy, and 2 does not.
            if (switches3 != null && (switches3[21].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22569)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return picUrlValue
        }

    /**
     * This returns the same field as position but behind its own switch bit and proxy id, so
     * destructuring and the getter can give different results when only one of the two bits is
     * set.
     */
    operator fun component1(): Int? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[21].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22570)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int?
            }
        }
        return positionValue
    }

    operator fun component2(): String? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[21].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22571)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return picUrlValue
    }

    /**
     * The defaults read the backing fields, not the getters, so a proxied getter value never leaks
     * into a copy. The proxy gets the arguments in the order position, picUrl.
     */
    fun copy(position: Int? = this.positionValue, picUrl: String? = this.picUrlValue): GuidePic {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[21].toInt() shr 3 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(position, picUrl), this, 22572)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as GuidePic
            }
        }
        return GuidePic(position, picUrl)
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[21].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22573)
            if (proxyOneArg.isSupported) {
                // The cast is to non-null String, so a supported proxy must supply a non-null
                // string here.
                return proxyOneArg.result as String
            }
        }
        return "GuidePic(position=$positionValue, picUrl=$picUrlValue)"
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[21].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22574)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // A null position contributes 0, and position is used as its own hash: position 2 with a
        // null picUrl gives 31*2+0 = 62.
        var result = positionValue ?: 0
        result = 31 * result + (picUrlValue?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[21].toInt() shr 6 and 1) > 0) {
            // Unlike the other members, equals hands other to the proxy as its first argument
            // rather than null.
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 22575)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is GuidePic) return false

        // Equality compares the same two backing fields that hashCode mixes, so equal objects hash
        // alike on the local path; getter values never take part.
        if (positionValue != other.positionValue) return false
        if (picUrlValue != other.picUrlValue) return false

        return true
    }
}
