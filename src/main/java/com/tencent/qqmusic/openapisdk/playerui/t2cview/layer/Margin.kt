/*
 * Holds four integer side offsets read from JSON through Gson, each defaulting to 0. Every public
 * getter, and equals, hashCode and toString, first tests one bit of SwordSwitches.switches5. When
 * that bit is set and SwordProxy.proxyOneArg reports the call as supported, the proxy's result is
 * returned in place of the stored value. Otherwise the class acts as a plain value type over its
 * four private fields.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class Margin(
    @SerializedName("left")
    private val leftValue: Int = 0,
    @SerializedName("top")
    private val topValue: Int = 0,
    @SerializedName("right")
    private val rightValue: Int = 0,
    @SerializedName("bottom")
    private val bottomValue: Int = 0
) {
    val left: Int
        get() {
            val switches5 = SwordSwitches.switches5
            // A null switches array skips the proxy entirely. Otherwise bit 3 of entry 644
            // decides: an entry of 8 (binary 1000) turns it on, and an entry of 7 (binary 0111)
            // does not.
            if (switches5 != null && (switches5[644].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 49956);
                // If the proxy declines, control falls through, so leftValue comes back whenever
                // the switch is off or the proxy is unsupported.
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return leftValue
        }
    /**
     * top, right and bottom repeat the left pattern, using bits 4, 5 and 6 of the same entry and
     * their own proxy ids.
     */
    val top: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[644].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 49957);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return topValue
        }
    val right: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[644].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 49958);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return rightValue
        }
    val bottom: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[644].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 49959);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return bottomValue
        }

    override fun equals(other:Any?):Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[650].toInt() shr 4 and 1) > 0) {
            // Unlike the getters, this passes other as the proxy's first argument, so the proxy
            // can see the object being compared.
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 50005);
            if (proxyOneArg.isSupported)
                return proxyOneArg.result as Boolean
        }
        if (this === other) return true
        if (other !is Margin) return false

        // Reads the private fields rather than the getters, so a proxied getter result never
        // changes equality.
        if (leftValue != other.leftValue) return false
        if (topValue != other.topValue) return false
        if (rightValue != other.rightValue) return false
        if (bottomValue != other.bottomValue) return false

        return true
    }

    override fun hashCode():Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[648].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 49986);
            if (proxyOneArg.isSupported)
                return proxyOneArg.result as Int
        }
        // Folds the sides with multiplier 31 in left, top, right, bottom order. For (1, 2, 3, 4)
        // the steps give 1, 33, 1026 and 31810. Int overflow wraps silently. When neither method
        // is proxied, equal instances hash alike because both methods read the same four fields.
        var result = leftValue
        result = 31 * result + topValue
        result = 31 * result + rightValue
        result = 31 * result + bottomValue
        return result
    }

    override fun toString() :String{
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[645].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 49965);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Shows the stored fields, not whatever the getters might return through the proxy.
        return "Margin(left=$leftValue, top=$topValue, right=$rightValue, bottom=$bottomValue)"
    }
}
