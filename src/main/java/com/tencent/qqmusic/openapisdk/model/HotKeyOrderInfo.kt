/*
 * Carries three Int values for a hot key's ordering, which Gson reads from order_type, order_num
 * and need_top. Like the other models, every member but the constructor checks its own bit, spread
 * over elements 522 to 524, before falling back to the stored Ints. Because all fields are
 * primitive Ints, equals, hashCode and toString have no null cases.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first lets SwordProxy take over the call when its bit in SwordSwitches.switches6 is set.
class HotKeyOrderInfo(
    orderType: Int,
    orderNum: Int,
    needTop: Int
) {
    @SerializedName("order_type")
    private val orderTypeValue: Int = orderType
    @SerializedName("order_num")
    private val orderNumValue: Int = orderNum
    /**
     * needTop is a plain Int, not a Boolean; no range is checked, so any Int read from JSON is
     * kept as is.
     */
    @SerializedName("need_top")
    private val needTopValue: Int = needTop

    val orderType: Int
        get() {
            val switches6 = SwordSwitches.switches6
            // Getters use bits 3, 4 and 5 of element 522 in field order; with the bit clear or
            // switches6 null the stored Int is returned.
            if (switches6 != null && (switches6[522].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60180)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return orderTypeValue
        }
    val orderNum: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[522].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60181)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return orderNumValue
        }
    val needTop: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[522].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60182)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return needTopValue
        }

    operator fun component1(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[522].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60183)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return orderTypeValue
    }

    operator fun component2(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[522].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60184)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return orderNumValue
    }

    /**
     * Reads bit 0 of element 523, since component2 used the top bit of element 522.
     */
    operator fun component3(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[523].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60185)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return needTopValue
    }

    /**
     * Every argument is a primitive Int, so the proxy's array holds boxed Integers.
     */
    fun copy(
        orderType: Int = this.orderTypeValue,
        orderNum: Int = this.orderNumValue,
        needTop: Int = this.needTopValue
    ): HotKeyOrderInfo {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[523].toInt() shr 1 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(orderType, orderNum, needTop), this, 60186)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as HotKeyOrderInfo
            }
        }
        return HotKeyOrderInfo(orderType, orderNum, needTop)
    }

    /**
     * This proxy bit sits in element 524 (bit 1), unlike the other members here, which use 522 and
     * 523.
     */
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[524].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 60194)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is HotKeyOrderInfo) return false
        // Compares the three Ints in order; an Int cannot be null, so no null handling is needed.
        if (orderTypeValue != other.orderTypeValue) return false
        if (orderNumValue != other.orderNumValue) return false
        if (needTopValue != other.needTopValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[523].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60192)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Worked example: orderType 1, orderNum 2, needTop 0 gives 1, then 31*1+2 = 33, then
        // 31*33+0 = 1023; large values wrap on Int overflow without error.
        var result = orderTypeValue
        result = 31 * result + orderNumValue
        result = 31 * result + needTopValue
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[523].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60187)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // E.g. HotKeyOrderInfo(orderType=1, orderNum=2, needTop=0).
        return "HotKeyOrderInfo(orderType=$orderTypeValue, orderNum=$orderNumValue, needTop=$needTopValue)"
    }

}
