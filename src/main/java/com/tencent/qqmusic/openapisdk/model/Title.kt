/*
 * Holds a color and a content string mapped to JSON by Gson, and writes out by hand the members a
 * Kotlin data class would generate: component functions for destructuring, copy, equals, hashCode
 * and toString. Every member first tests one bit of SwordSwitches.switches6. When that bit is set
 * and SwordProxy reports the call as supported, the proxy's result is returned and the plain body
 * is skipped. Otherwise members read both values through their getters, so a proxied getter also
 * changes what equals, hashCode, copy and toString see.
 */
package com.tencent.qqmusic.openapisdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Both constructor parameters default to an empty string, so Kotlin also emits a no-argument
 * constructor that Gson can use.
 */
@Keep
class Title(
    color: String = "",
    content: String = ""
) {
    @SerializedName("color")
    val color: String = color
        get() {
            // If the switch array is null or the bit is clear, the proxy is never asked. If the
            // proxy answers but is not supported, the stored field is returned.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[707].toInt() shr 2) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61659)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return field
        }

    @SerializedName("content")
    val content: String = content
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[707].toInt() shr 3) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61660)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return field
        }

    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[707].toInt() shr 4) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61661)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return color
    }

    operator fun component2(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[707].toInt() shr 5) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61662)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return content
    }

    /**
     * The defaults are the current getter values, so copy(content = "x") keeps this color. The
     * result is always a new instance built through the constructor.
     */
    fun copy(color: String = this.color, content: String = this.content): Title {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[707].toInt() shr 6) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(color, content), this, 61663)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Title
            }
        }
        return Title(color, content)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[708].toInt() shr 2) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(other, this, 61667)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // The identity check comes first and the type check second, so a null or non-Title
        // argument returns false before any field is compared.
        if (this === other) return true
        if (other !is Title) return false

        if (color != other.color) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[708].toInt() shr 1) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61666)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        // Uses the same two values as equals, so equal titles hash alike. For color "a" and
        // content "b" this gives 31 * 97 + 98 = 3105.
        var result = color.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[707].toInt() shr 7) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61664)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        // Has the same text shape a data class would print, for example Title(color=red,
        // content=x).
        return "Title(color=$color, content=$content)"
    }

}
