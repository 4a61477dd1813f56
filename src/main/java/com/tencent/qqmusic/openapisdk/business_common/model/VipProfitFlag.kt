/*
 * Models a set of membership flags plus an integer ordering priority, filled by Gson from the keys
 * greenVip, hugeVip, normalUser, unionVip, iotVip and sequence. The six raw fields stay private.
 * They are read through getters and componentN operators, each of which tests a bit of
 * SwordSwitches.switches5. When that bit is set, the member returns SwordProxy's result if
 * supported, and otherwise falls back to the raw value. isDisabled derives one verdict from four
 * of the flags, and equals, hashCode, copy and toString work on the raw fields. The trailing
 * isDisabled property gives property-style access to that verdict. Its JVM getter is renamed
 * isDisabledValue because the default name would clash with the isDisabled() function's signature.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Only greenVip and hugeVip have no defaults. Kotlin callers must pass those two, while the rest
 * fall back to false and 0.
 */
@Keep
class VipProfitFlag(
    /**
     * 是否有绿钻p
     */
    @SerializedName("greenVip")
    private val rawGreenVip: Boolean,
    /**
     * 是否有超级p
     */
    @SerializedName("hugeVip")
    private val rawHugeVip: Boolean,
    /**
     * 是否有普通用户
     */
    @SerializedName("normalUser")
    private val rawNormalUser: Boolean = false,
    /**
     * 有联合包年会员
     */
    @SerializedName("unionVip")
    private val rawUnionVip: Boolean = false,
    /**
     * 有IOT会员
     */
    @SerializedName("iotVip")
    private val rawIotVip: Boolean = false,
    /**
     * 排序优先级
     */
    @SerializedName("sequence")
    private val rawSequence: Int = 0
) : Config() {
    /**
     * The getters use consecutive bits 2 to 7 of switches5 entry 460, in field order: greenVip
     * uses bit 2, hugeVip 3, normalUser 4, unionVip 5, iotVip 6 and sequence 7. For example, an
     * entry of 0x0C sends only greenVip and hugeVip to the proxy.
     */
    val greenVip: Boolean
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(460)?.toInt()
                ?: 0) shr 2 and 0x1) <= 0
        ) {
            rawGreenVip
        } else {
            // The cast to a non-null Boolean throws if the proxy reports support but returns null
            // or a non-Boolean value.
            val result = SwordProxy.proxyOneArg(null, this, 48483)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                rawGreenVip
            }
        }

    val hugeVip: Boolean
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(460)?.toInt()
                ?: 0) shr 3 and 0x1) <= 0
        ) {
            rawHugeVip
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48484)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                rawHugeVip
            }
        }

    val normalUser: Boolean
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(460)?.toInt()
                ?: 0) shr 4 and 0x1) <= 0
        ) {
            rawNormalUser
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48485)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                rawNormalUser
            }
        }

    val unionVip: Boolean
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(460)?.toInt()
                ?: 0) shr 5 and 0x1) <= 0
        ) {
            rawUnionVip
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48486)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                rawUnionVip
            }
        }

    val iotVip: Boolean
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(460)?.toInt()
                ?: 0) shr 6 and 0x1) <= 0
        ) {
            rawIotVip
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48487)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                rawIotVip
            }
        }

    /**
     * The proxy result is cast to Int, so it must be a boxed Integer, or the cast throws.
     */
    val sequence: Int
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(460)?.toInt()
                ?: 0) shr 7 and 0x1) <= 0
        ) {
            rawSequence
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48488)
            if (result.isSupported) {
                result.result as Int
            } else {
                rawSequence
            }
        }

    /**
     * Returns true only when the raw greenVip, hugeVip, normalUser and iotVip values are all
     * false. rawUnionVip and rawSequence are not read, so, for example, VipProfitFlag(false,
     * false, unionVip = true) yields true. Because the raw fields are used rather than the
     * getters, a proxied getter does not change this verdict.
     */
    fun isDisabled(): Boolean {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(461)?.toInt()
                ?: 0) and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48489)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return !(rawGreenVip || rawHugeVip || rawNormalUser || rawIotVip)
    }

    /**
     * The componentN operators follow constructor order, 1 to 6, and are gated by bits 1 to 6 of
     * entry 461. Bit 0 of that entry belongs to isDisabled and bit 7 to copy.
     */
    operator fun component1(): Boolean {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(461)?.toInt()
                ?: 0) shr 1 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48490)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return rawGreenVip
    }

    operator fun component2(): Boolean {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(461)?.toInt()
                ?: 0) shr 2 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48491)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return rawHugeVip
    }

    operator fun component3(): Boolean {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(461)?.toInt()
                ?: 0) shr 3 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48492)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return rawNormalUser
    }

    operator fun component4(): Boolean {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(461)?.toInt()
                ?: 0) shr 4 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48493)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return rawUnionVip
    }

    operator fun component5(): Boolean {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(461)?.toInt()
                ?: 0) shr 5 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48494)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return rawIotVip
    }

    operator fun component6(): Int {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(461)?.toInt()
                ?: 0) shr 6 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48495)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return rawSequence
    }

    /**
     * Every parameter defaults to its raw field, so copy(sequence = 2) changes only the priority.
     * Proxied getters have no effect on these defaults.
     */
    fun copy(
        greenVip: Boolean = rawGreenVip,
        hugeVip: Boolean = rawHugeVip,
        normalUser: Boolean = rawNormalUser,
        unionVip: Boolean = rawUnionVip,
        iotVip: Boolean = rawIotVip,
        sequence: Int = rawSequence
    ): VipProfitFlag {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(461)?.toInt()
                ?: 0) shr 7 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(greenVip, hugeVip, normalUser, unionVip, iotVip, sequence), this, 48496
            )
            if (result.isSupported) {
                return result.result as VipProfitFlag
            }
        }
        return VipProfitFlag(greenVip, hugeVip, normalUser, unionVip, iotVip, sequence)
    }

    /**
     * Compares the raw values one by one in constructor order and stops at the first difference.
     * sequence is compared by its numeric value.
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(463)?.toInt()
                ?: 0) shr 4 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(other, this, 48509)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is VipProfitFlag) return false
        if (rawGreenVip != other.rawGreenVip) return false
        if (rawHugeVip != other.rawHugeVip) return false
        if (rawNormalUser != other.rawNormalUser) return false
        if (rawUnionVip != other.rawUnionVip) return false
        if (rawIotVip != other.rawIotVip) return false
        if (rawSequence != other.rawSequence) return false
        return true
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, and sequence is added as it is. Int
     * arithmetic wraps on overflow. For example, all flags false with sequence 0 reach 1180475285
     * after the fifth flag, and the final step, 1180475285*31, wraps to -2059971829.
     */
    override fun hashCode(): Int {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(463)?.toInt()
                ?: 0) shr 1 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48506)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var result = rawGreenVip.hashCode()
        result = 31 * result + rawHugeVip.hashCode()
        result = 31 * result + rawNormalUser.hashCode()
        result = 31 * result + rawUnionVip.hashCode()
        result = 31 * result + rawIotVip.hashCode()
        result = 31 * result + rawSequence
        return result
    }

    /**
     * Returns early with the raw-field text when bit 0 of entry 462 is 0.
     */
    override fun toString(): String {
        if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(462)?.toInt()
                ?: 0) and 0x1) <= 0
        ) {
            return "VipProfitFlag(greenVip=$rawGreenVip, hugeVip=$rawHugeVip, normalUser=$rawNormalUser, unionVip=$rawUnionVip, iotVip=$rawIotVip, sequence=$rawSequence)"
        }
        // The fallback text matches the early-return text, so a declined proxy call looks the same
        // to the caller as a cleared switch.
        val result = SwordProxy.proxyOneArg(null, this, 48497)
        return if (result.isSupported) {
            result.result as String
        } else {
            "VipProfitFlag(greenVip=$rawGreenVip, hugeVip=$rawHugeVip, normalUser=$rawNormalUser, unionVip=$rawUnionVip, iotVip=$rawIotVip, sequence=$rawSequence)"
        }
    }

    /** Property form of [isDisabled()] for the Kotlin callers that read it as a property. */
    @get:JvmName("isDisabledValue")
    val isDisabled: Boolean get() = isDisabled()
}
