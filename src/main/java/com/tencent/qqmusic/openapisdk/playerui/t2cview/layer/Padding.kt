/*
 * Holds four integer inner offsets deserialized by Gson, each 0 unless the JSON supplies it. Each
 * getter and each override of equals, hashCode and toString checks its own bit in
 * SwordSwitches.switches5 first. When that bit is set and SwordProxy.proxyOneArg says the call is
 * supported, the proxy's result wins. Otherwise the stored field is used, which makes the class a
 * simple value holder.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * With defaults on all four parameters Kotlin adds a no-argument constructor. The JSON keys left,
 * top, right and bottom fill the private fields, and an absent key keeps its side at 0.
 */
class Padding(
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
            // A null array bypasses the proxy. Otherwise bit 2 of entry 651 is tested: an entry of
            // 4 (binary 100) enables it, and 3 (binary 011) leaves it off.
            if (switches5 != null && (switches5[651].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50011);
                // Falling through here means the switch is off or the proxy declined, so the plain
                // field value is returned.
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return leftValue
        }
    /**
     * top, right and bottom use bits 3, 4 and 5 of entry 651 in the same way, each with a distinct
     * proxy id.
     */
    val top: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[651].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50012);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return topValue
        }
    val right: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[651].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50013);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return rightValue
        }
    val bottom: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[651].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50014);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return bottomValue
        }

    override fun equals(other:Any?):Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[654].toInt() shr 5 and 1) > 0) {
            // Here other is handed to the proxy as its first argument, while the getters pass
            // null.
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 50038);
            if (proxyOneArg.isSupported)
                return proxyOneArg.result as Boolean
        }
        if (this === other) return true
        if (other !is Padding) return false

        // Compares backing fields directly, so proxied getter values play no part in equality.
        if (leftValue != other.leftValue) return false
        if (topValue != other.topValue) return false
        if (rightValue != other.rightValue) return false
        if (bottomValue != other.bottomValue) return false

        return true
    }

    override fun hashCode():Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[654].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50037);
            if (proxyOneArg.isSupported)
                return proxyOneArg.result as Int
        }
        // Combines left, top, right and bottom with multiplier 31. For (2, 0, 0, 1) the steps give
        // 2, 62, 1922 and 59583. Overflow wraps without error, and unproxied equal instances share
        // a hash because the same fields drive both methods.
        var result = leftValue
        result = 31 * result + topValue
        result = 31 * result + rightValue
        result = 31 * result + bottomValue
        return result
    }

    override fun toString() :String{
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[652].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50021);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Prints the raw fields, bypassing the getters and their proxy checks.
        return "Padding(left=$leftValue, top=$topValue, right=$rightValue, bottom=$bottomValue)"
    }
}
