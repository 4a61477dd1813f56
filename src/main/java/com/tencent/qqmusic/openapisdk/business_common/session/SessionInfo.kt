/*
 * Holds five nullable session values (uid, sid, user IP, utype, oversea switch), which Gson fills
 * from the JSON keys named in @SerializedName; a key missing from the JSON leaves its field null.
 * The public getters and component1–component5 return the stored constructor values. copy, equals,
 * hashCode and toString follow the usual value-class pattern. Every member's result can be
 * replaced when its switch bit is set and SwordProxy reports the call as supported. equals,
 * hashCode, toString and copy's defaults read the private backing fields directly, so a proxied
 * getter result never changes equality, hashing, printing or what copy carries over.
 */
package com.tencent.qqmusic.openapisdk.business_common.session

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first checks its Sword switch bit and, when set, lets SwordProxy supply the result.
@Keep
class SessionInfo(
    @SerializedName("uid")
    private val uidValue: Long? = null,
    @SerializedName("sid")
    private val sidValue: String? = null,
    @SerializedName("userip")
    private val userIPValue: String? = null,
    @SerializedName("utype")
    private val utypeValue: String? = null,
    @SerializedName("oversea_switch")
    private val overseaSwitchValue: Int? = null
) {
    val uid: Long?
        get() {
            val switches5 = SwordSwitches.switches5
            // The bit test shifts the byte right and masks the low bit. For example, a byte of
            // 0x30 (48) gives 48 shr 4 = 3, and 3 and 1 = 1, so the proxy is tried. A null
            // switches array skips the proxy entirely.
            if (switches5 != null && (switches5[692].toInt() shr 4 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 50341)
                // When the proxy does not support the call, execution falls through to the stored
                // value, so an unset bit and an unsupported proxy give the same result.
                if (proxyResult.isSupported) {
                    return proxyResult.result as Long?
                }
            }
            // Without interception, the getter returns exactly what the constructor or Gson
            // stored, including null.
            return uidValue
        }

    val sid: String?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[692].toInt() shr 5 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 50342)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return sidValue
        }

    val userIP: String?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[692].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 50343)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return userIPValue
        }

    val utype: String?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[692].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 50344)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return utypeValue
        }

    /**
     * Unlike the other four getters, which use bits 4 to 7 of byte 692, this one tests bit 0 of
     * byte 693.
     */
    val overseaSwitch: Int?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[693].toInt() shr 0 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 50345)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int?
                }
            }
            return overseaSwitchValue
        }

    /**
     * Enables destructuring such as val (uid, sid) = info. The component order matches the
     * constructor order, and each component returns the same backing field as its getter, though
     * through its own switch bit.
     */
    operator fun component1(): Long? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[693].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 50346)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long?
            }
        }
        return uidValue
    }

    operator fun component2(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[693].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 50347)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return sidValue
    }

    operator fun component3(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[693].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 50348)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return userIPValue
    }

    operator fun component4(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[693].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 50349)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return utypeValue
    }

    operator fun component5(): Int? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[693].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 50350)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int?
            }
        }
        return overseaSwitchValue
    }

    /**
     * Each default parameter comes from a backing field rather than the getter, so omitted
     * arguments keep the stored values even while a getter is being proxied.
     */
    fun copy(
        uid: Long? = this.uidValue,
        sid: String? = this.sidValue,
        userIP: String? = this.userIPValue,
        utype: String? = this.utypeValue,
        overseaSwitch: Int? = this.overseaSwitchValue
    ): SessionInfo {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[693].toInt() shr 6 and 1) > 0) {
            // The five arguments are passed in constructor order, so the proxy sees the values
            // after defaults have been applied.
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(uid, sid, userIP, utype, overseaSwitch), this, 50351)
            if (proxyResult.isSupported) {
                return proxyResult.result as SessionInfo
            }
        }
        return SessionInfo(uid, sid, userIP, utype, overseaSwitch)
    }

    /**
     * Must stay consistent with equals: both use the same five backing fields, and a null field
     * contributes 0.
     */
    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[696].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 50375)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // This is a 31-multiplier fold in constructor order. For example, uid=1 with all other
        // fields null gives 1, then 31, 961, 29791, and finally 923521.
        var result = uidValue?.hashCode() ?: 0
        result = 31 * result + (sidValue?.hashCode() ?: 0)
        result = 31 * result + (userIPValue?.hashCode() ?: 0)
        result = 31 * result + (utypeValue?.hashCode() ?: 0)
        result = 31 * result + (overseaSwitchValue?.hashCode() ?: 0)
        return result
    }

    /**
     * The proxy receives the compared object as its argument, unlike the other members, which pass
     * null.
     */
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[697].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 50378)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        // Any non-SessionInfo, including null, is unequal. Because the class is not open, no
        // subclass can reach this check.
        if (other !is SessionInfo) {
            return false
        }

        // Kotlin's == on nullable values is null-safe, so two null fields count as equal, while a
        // null field and a set field do not.
        if (uidValue != other.uidValue) {
            return false
        }
        if (sidValue != other.sidValue) {
            return false
        }
        if (userIPValue != other.userIPValue) {
            return false
        }
        if (utypeValue != other.utypeValue) {
            return false
        }
        if (overseaSwitchValue != other.overseaSwitchValue) {
            return false
        }

        return true
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[694].toInt() shr 0 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 50353)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Concatenating a null field prints the text "null", so a default instance renders as
        // SessionInfo(uid=null, sid=null, userIP=null, utype=null, overseaSwitch=null).
        return "SessionInfo(uid=" + uidValue +
            ", sid=" + sidValue +
            ", userIP=" + userIPValue +
            ", utype=" + utypeValue +
            ", overseaSwitch=" + overseaSwitchValue +
            ")"
    }
}
