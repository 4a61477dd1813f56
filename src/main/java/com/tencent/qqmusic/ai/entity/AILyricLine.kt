/*
 * Holds one lyric entry: an optional number read from JSON key max_len and optional text from
 * content, with hand-written getters, destructuring, copy, equals, hashCode and toString. Every
 * member reads SwordSwitches.switches4, tests one bit of one entry, and returns SwordProxy's
 * result when that bit is set and the proxy reports the call supported. If switches4 is null or
 * the bit is clear, the member uses the private constructor fields. Unpatched, getters and
 * componentN therefore return the same values.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class AILyricLine(
    @SerializedName("max_len")
    private val textLengthValue: Int? = null,
    @SerializedName("content")
    private val lyricStrValue: String? = null,
) {
    // Each member first asks the Sword hotfix switches whether a patch supplies its result.
    val textLength: Int?
        get() {
            val switches4 = SwordSwitches.switches4
            // `shr 3 and 1` evaluates as (entry shr 3) and 1, so this tests bit 3 of entry 1000.
            // Each member tests its own bit, up to bit 0 of entry 1001 for toString.
            if (switches4 != null && (switches4[1000].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41604)
                // If the proxy declines, control falls through to the stored field.
                if (result.isSupported) return result.result as Int?
            }
            return textLengthValue
        }

    val lyricStr: String?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1000].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41605)
                if (result.isSupported) return result.result as String?
            }
            return lyricStrValue
        }

    operator fun component1(): Int? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1000].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41606)
            if (result.isSupported) return result.result as Int?
        }
        return textLengthValue
    }

    operator fun component2(): String? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1000].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41607)
            if (result.isSupported) return result.result as String?
        }
        return lyricStrValue
    }

    /**
     * Parameters carry the backing-field names, so callers write copy(lyricStrValue = text), and
     * the omitted one keeps this instance's value.
     */
    fun copy(
        textLengthValue: Int? = this.textLengthValue,
        lyricStrValue: String? = this.lyricStrValue,
    ): AILyricLine {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1000].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(textLengthValue, lyricStrValue), this, 41608)
            if (result.isSupported) return result.result as AILyricLine
        }
        return AILyricLine(textLengthValue, lyricStrValue)
    }

    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1001].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 41616)
            if (result.isSupported) return result.result as Boolean
        }
        // Equality reads the private fields, not the getters, so a patched getter does not change
        // equality unless this method is patched too.
        if (this === other) return true
        if (other !is AILyricLine) return false
        if (textLengthValue != other.textLengthValue) return false
        if (lyricStrValue != other.lyricStrValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1001].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41615)
            if (result.isSupported) return result.result as Int
        }
        // Null fields hash to 0. For a length of 20 and null text, 20 * 31 + 0 = 620, matching the
        // fields equals compares.
        return (textLengthValue?.hashCode() ?: 0) * 31 + (lyricStrValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1001].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41609)
            if (result.isSupported) return result.result as String
        }
        // Prints the backing fields, so the text shows constructor values even while a getter is
        // patched.
        return "AILyricLine(textLength=$textLengthValue, lyricStr=$lyricStrValue)"
    }
}
