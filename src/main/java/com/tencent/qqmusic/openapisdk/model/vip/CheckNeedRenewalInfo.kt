/*
 * Holds three nullable integer renewal-notice values and gives them data-class-style access.
 * Unlike the two cashier models, it carries no @Keep or SerializedName annotations, so it is
 * presumably built by direct constructor calls; nothing here parses JSON. Every member first tests
 * its own bit in SwordSwitches.switches6 and returns SwordProxy's result when that bit is set and
 * the proxy reports isSupported. Otherwise it works on the three private fields, which are fixed
 * at construction.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * All three fields are Int?, not Boolean, despite the "is" prefixes, so null, 0 and other numbers
 * stay distinct and each default is null.
 */
class CheckNeedRenewalInfo(
    private val isGreenVipNeedNoticeValue: Int? = null,
    private val isSuperVipNeedNoticeValue: Int? = null,
    private val renewalNoticeTypeValue: Int? = null
) {
    /**
     * Gated by bit 6 of switches6[881]. Otherwise the stored value is returned, and null means the
     * value was never supplied.
     */
    val isGreenVipNeedNotice: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[881].toInt() shr 6 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63055)
                if (swordProxy.isSupported) {
                    // Casting to Int? accepts a null proxy result, where the non-null Int casts in
                    // CashierTabInfo would throw.
                    return swordProxy.result as Int?
                }
            }
            return this.isGreenVipNeedNoticeValue
        }

    val isSuperVipNeedNotice: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[881].toInt() shr 7 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63056)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int?
                }
            }
            return this.isSuperVipNeedNoticeValue
        }

    /**
     * This is the first gate in switches6[882], whose eight bits serve the rest of this class, one
     * bit per member, from this getter through equals.
     */
    val renewalNoticeType: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[882].toInt() and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63057)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int?
                }
            }
            return this.renewalNoticeTypeValue
        }

    /**
     * The component functions follow constructor order for `val (green, superVip, type) = info`
     * and use bits 1 to 3 of switches6[882], apart from the getters' bits.
     */
    operator fun component1(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[882].toInt() shr 1 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63058)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int?
            }
        }
        return this.isGreenVipNeedNoticeValue
    }

    operator fun component2(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[882].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63059)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int?
            }
        }
        return this.isSuperVipNeedNoticeValue
    }

    operator fun component3(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[882].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63060)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int?
            }
        }
        return this.renewalNoticeTypeValue
    }

    /**
     * The defaults read the private fields, so copy(renewalNoticeTypeValue = null) clears only
     * that field. The proxy, gated by bit 4, receives all three resolved values.
     */
    fun copy(isGreenVipNeedNoticeValue: Int? = this.isGreenVipNeedNoticeValue, isSuperVipNeedNoticeValue: Int? = this.isSuperVipNeedNoticeValue, renewalNoticeTypeValue: Int? = this.renewalNoticeTypeValue): CheckNeedRenewalInfo {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[882].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(isGreenVipNeedNoticeValue, isSuperVipNeedNoticeValue, renewalNoticeTypeValue),
                this,
                63061
            )
            if (swordProxy.isSupported) {
                return swordProxy.result as CheckNeedRenewalInfo
            }
        }
        return CheckNeedRenewalInfo(isGreenVipNeedNoticeValue, isSuperVipNeedNoticeValue, renewalNoticeTypeValue)
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[882].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63062)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Nulls print as "null", for example CheckNeedRenewalInfo(isGreenVipNeedNotice=1,
        // isSuperVipNeedNotice=null, renewalNoticeType=null).
        return buildString {
            append("CheckNeedRenewalInfo(isGreenVipNeedNotice=")
            append(isGreenVipNeedNoticeValue)
            append(", isSuperVipNeedNotice=")
            append(isSuperVipNeedNoticeValue)
            append(", renewalNoticeType=")
            append(renewalNoticeTypeValue)
            append(')')
        }
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[882].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63063)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // A null and a 0 both hash to 0, so (null, null, null) and (0, 0, 0) share hash 0, but
        // equals still tells them apart. The values (1, null, null) hash to 1 * 31 * 31 = 961.
        var result = isGreenVipNeedNoticeValue?.hashCode() ?: 0
        result = result * 31 + (isSuperVipNeedNoticeValue?.hashCode() ?: 0)
        result = result * 31 + (renewalNoticeTypeValue?.hashCode() ?: 0)
        return result
    }

    /**
     * Gated by bit 7 of switches6[882]; the proxy is passed `other` and may decide equality on its
     * own.
     */
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[882].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other, this, 63064)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is CheckNeedRenewalInfo) {
            return false
        }
        // `!=` on boxed Int? values compares numbers, not object identity, and treats two nulls as
        // equal.
        if (isGreenVipNeedNoticeValue != other.isGreenVipNeedNoticeValue) {
            return false
        }
        if (isSuperVipNeedNoticeValue != other.isSuperVipNeedNoticeValue) {
            return false
        }
        if (renewalNoticeTypeValue != other.renewalNoticeTypeValue) {
            return false
        }
        return true
    }
}
