/*
 * Holds a lyric style's color, background and list of StyleData, which Gson maps from the keys
 * color, bg and json. It implements data-class members by hand: property getters, componentN
 * functions for destructuring, copy, equals, hashCode and toString. Each member first checks its
 * own bit in SwordSwitches.switches4. If SwordProxy then reports the call supported, the member
 * returns the proxy's result; otherwise it works from the private backing fields.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class Lyric(
    @SerializedName("color") private val _color: Color? = null,
    @SerializedName("bg") private val _bg: BG? = null,
    @SerializedName("json") private val _json: List<StyleData>? = null,
) {
    /**
     * Null when no background was given; component2 reads the same field but behind a separate
     * switch bit and proxy index.
     */
    val bg: BG?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1303].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44032)
                if (result.isSupported) {
                    return result.result as BG?
                }
            }
            return _bg
        }

    val color: Color?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1303].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44031)
                if (result.isSupported) {
                    return result.result as Color?
                }
            }
            return _color
        }

    val json: List<StyleData>?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1304].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44033)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<StyleData>?
                }
            }
            return _json
        }

    /**
     * Lets callers write val (color, bg, json) = lyric, in constructor order; each component has
     * its own proxy check, independent of the matching property getter.
     */
    operator fun component1(): Color? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1304].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44034)
            if (result.isSupported) {
                return result.result as Color?
            }
        }
        return _color
    }

    operator fun component2(): BG? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1304].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44035)
            if (result.isSupported) {
                return result.result as BG?
            }
        }
        return _bg
    }

    operator fun component3(): List<StyleData>? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1304].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44036)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as List<StyleData>?
            }
        }
        return _json
    }

    /**
     * Defaults are the raw backing fields, not the possibly proxied getter values, so copy() with
     * no arguments yields a Lyric that the unproxied equals treats as equal to this one.
     */
    fun copy(color: Color? = _color, bg: BG? = _bg, json: List<StyleData>? = _json): Lyric {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1304].toInt() shr 4 and 1) > 0) {
            // All three arguments go to the proxy as a single array, in parameter order.
            val result = SwordProxy.proxyMoreArgs(arrayOf(color, bg, json), this, 44037)
            if (result.isSupported) {
                return result.result as Lyric
            }
        }
        return Lyric(color, bg, json)
    }

    /**
     * Compares backing fields directly instead of going through the getters, so proxied getter
     * results never affect equality.
     */
    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1308].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 44072)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is Lyric) {
            return false
        }
        // Uses ==, so two null fields count as equal and a null never equals a non-null value.
        if (_color != other._color) {
            return false
        }
        if (_bg != other._bg) {
            return false
        }
        if (_json != other._json) {
            return false
        }
        return true
    }

    /**
     * Hashes the same three fields that equals compares, which keeps equal objects at equal hash
     * codes; a null field contributes 0.
     */
    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1308].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44069)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Example: color hash 5, bg null, json hash 2 gives (5*31 + 0)*31 + 2 = 4807; large values
        // wrap silently in Int arithmetic.
        val hash = (_color?.hashCode() ?: 0) * 31
        val hash1 = (hash + (_bg?.hashCode() ?: 0)) * 31
        return hash1 + (_json?.hashCode() ?: 0)
    }

    /**
     * Prints the backing fields, with null fields shown as the text null.
     */
    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1304].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44038)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "Lyric(color=$_color, bg=$_bg, json=$_json)"
    }
}
