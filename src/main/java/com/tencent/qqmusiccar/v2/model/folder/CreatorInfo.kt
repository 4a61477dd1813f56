/*
 * Holds a folder creator's fields as read from JSON through Gson key mappings, each exposed by a
 * read-only getter. Every getter, and the equals, hashCode and toString overrides, first tests one
 * bit in SwordSwitches.switches2. When that bit is set and SwordProxy.proxyOneArg reports
 * isSupported, the proxy's result is returned in place of the normal value. Otherwise each member
 * falls back to the private constructor value, with the global switch array as the only shared
 * state.
 */
package com.tencent.qqmusiccar.v2.model.folder

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every constructor parameter has a default, so any argument may be omitted, leaving 0 or an empty
 * string; the public getters, not the private names, are the intended read path.
 */
data class CreatorInfo(
    @SerializedName("type") private val typeValue: Int = 0,
    @SerializedName("singerid") private val singerIdValue: Long = 0,
    @SerializedName("isVip") private val isVipValue: Int = 0,
    @SerializedName("headurl") private val avatarUrlValue: String = "",
    @SerializedName("ai_uin") private val aiUinValue: String = "",
    @SerializedName("musicid") private val qqValue: String = "",
    @SerializedName("encrypt_uin") private val encryptUinValue: String = "",
    @SerializedName("nick") private val nameValue: String = "",
    @SerializedName("ifpicurl") private val ifpicUrlValue: String = "",
    @SerializedName("encrypt_ai_uin") private val encryptAiUinValue: String = "",
) {
    val type: Int
        get() {
            val switches2 = SwordSwitches.switches2
            // This parses as ((byte shr 7) and 1) > 0 and so tests bit 7 of switches2[1320]; for a
            // byte of -128 (0x80), toInt sign-extends to -128, shr 7 gives -1, and 1 gives 1, so
            // the proxy path is tried, while a null array skips it entirely.
            if (switches2 != null && switches2[1320].toInt() shr 7 and 1 > 0) {
                // The id passed here differs for every member of this class, so the proxy can tell
                // which one is being read; the cast below throws ClassCastException if the proxy
                // supplies a result of another type.
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21768)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Int)
                }
            }
            // Reached when the switch bit is clear or the proxy declines, returning the value
            // given at construction.
            return typeValue
        }
    val singerId: Long
        get() {
            val switches2 = SwordSwitches.switches2
            // Bits 0 through 7 of switches2[1321] control the next eight getters in order,
            // singerId through ifpicUrl, and encryptAiUin moves on to bit 0 of switches2[1322];
            // changing an index or shift here changes which flag governs the getter.
            if (switches2 != null && switches2[1321].toInt() shr 0 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21769)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Long)
                }
            }
            return singerIdValue
        }
    val isVip: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[1321].toInt() shr 1 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21770)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Int)
                }
            }
            return isVipValue
        }
    val avatarUrl: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[1321].toInt() shr 2 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21771)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String)
                }
            }
            return avatarUrlValue
        }
    val aiUin: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[1321].toInt() shr 3 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21772)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String)
                }
            }
            return aiUinValue
        }
    val qq: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[1321].toInt() shr 4 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21773)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String)
                }
            }
            return qqValue
        }
    val encryptUin: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[1321].toInt() shr 5 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21774)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String)
                }
            }
            return encryptUinValue
        }
    val name: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[1321].toInt() shr 6 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21775)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String)
                }
            }
            return nameValue
        }
    val ifpicUrl: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[1321].toInt() shr 7 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21776)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String)
                }
            }
            return ifpicUrlValue
        }
    val encryptAiUin: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[1322].toInt() shr 0 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21777)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String)
                }
            }
            return encryptAiUinValue
        }

    /**
     * Compares the backing values directly rather than through the getters, so a proxied getter
     * result never affects equality; this is the only member that hands the proxy a real first
     * argument, other, instead of null.
     */
    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && switches2[1323].toInt() shr 6 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 21791)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        if (this === other) return true
        // Instances of other types, and null, are unequal; the identity check above returns early
        // for the same object.
        if (other !is CreatorInfo) return false

        if (typeValue != other.typeValue) return false
        if (singerIdValue != other.singerIdValue) return false
        if (isVipValue != other.isVipValue) return false
        if (avatarUrlValue != other.avatarUrlValue) return false
        if (aiUinValue != other.aiUinValue) return false
        if (qqValue != other.qqValue) return false
        if (encryptUinValue != other.encryptUinValue) return false
        if (nameValue != other.nameValue) return false
        if (ifpicUrlValue != other.ifpicUrlValue) return false
        if (encryptAiUinValue != other.encryptAiUinValue) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, in declaration order, with a 31 multiplier,
     * keeping equal objects on equal hashes; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && switches2[1323].toInt() shr 5 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21790)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        var result = typeValue
        // Long.hashCode folds the high and low 32 bits together, so a small non-negative value
        // hashes to itself; with typeValue 2 and singerIdValue 5, result becomes 31 * 2 + 5 = 67.
        result = 31 * result + singerIdValue.hashCode()
        // Int fields are added as they are, so an isVipValue of 1 adds 1 before the next multiply.
        result = 31 * result + isVipValue
        result = 31 * result + avatarUrlValue.hashCode()
        result = 31 * result + aiUinValue.hashCode()
        result = 31 * result + qqValue.hashCode()
        result = 31 * result + encryptUinValue.hashCode()
        result = 31 * result + nameValue.hashCode()
        result = 31 * result + ifpicUrlValue.hashCode()
        result = 31 * result + encryptAiUinValue.hashCode()
        return result
    }

    /**
     * Prints the backing values under the public property names, so a value returned by a proxied
     * getter does not appear here.
     */
    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && switches2[1323].toInt() shr 4 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 21789)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return "CreatorInfo(type=$typeValue, singerId=$singerIdValue, isVip=$isVipValue, avatarUrl=$avatarUrlValue, aiUin=$aiUinValue, qq=$qqValue, encryptUin=$encryptUinValue, name=$nameValue, ifpicUrl=$ifpicUrlValue, encryptAiUin=$encryptAiUinValue)"
    }
}
