/*
 * Holds the three values of a song-style request (type, passback and num), each with a default so
 * any of them can be omitted at construction. The fields are private and read through explicit
 * getters. Each getter checks its own switch bit and id before returning the field. equals,
 * hashCode and toString skip the getters and use the fields directly.
 */
package com.tencent.qqmusic.ai.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * All three are vals, so the fallback paths return exactly what was passed at construction.
 */
class GetSongStyleReq(
    private val type: Int = 0,
    private val passback: String? = "",
    private val num: Int = 20
) {

    fun getType(): Int {
        // Each member lets a Sword patch supply the result when its switch bit is set.
        val switches4 = SwordSwitches.switches4
        // Bits 2, 3 and 4 of element 1061 guard getType, getPassback and getNum respectively, so
        // each getter can be patched on its own.
        if (switches4 != null && ((switches4[1061].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42091)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return type
    }

    fun getPassback(): String? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1061].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42092)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return passback
    }

    /**
     * num is returned as stored; nothing here checks it for zero or negative values.
     */
    fun getNum(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1061].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42093)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return num
    }

    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1063].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 42107)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is GetSongStyleReq) return false

        // passback is nullable and compared with ==, so two nulls are equal, while null and any
        // non-null string are not.
        if (type != other.type) return false
        if (passback != other.passback) return false
        if (num != other.num) return false

        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1062].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42104)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Example with type 1, passback null and num 20: the result starts at 1, then 31 * 1 + 0 =
        // 31, then 31 * 31 + 20 = 981.
        var result = type
        result = 31 * result + (passback?.hashCode() ?: 0)
        result = 31 * result + num
        return result
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1062].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42098)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "GetSongStyleReq(type=$type, passback=$passback, num=$num)"
    }
}
