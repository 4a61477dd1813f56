/*
 * Holds a size level and its replacement pattern string, which Gson's SerializedName maps from the
 * JSON keys sizeLevel and sizeReplaceStr. It offers data-class-style members: getters,
 * destructuring components, copy, equals, hashCode and toString. Each member reads the two private
 * backing fields directly. A proxied getter therefore never changes copy defaults, comparison or
 * printing. Both fields are immutable, so calls may come in any order.
 */
package com.tencent.qqmusic.openapisdk.model.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first defers to SwordProxy when its bit in SwordSwitches.switches6 is set.
@Keep
class SizeReplaceConfig(
    @SerializedName("sizeLevel")
    private val levelValue: String,
    @SerializedName("sizeReplaceStr")
    private val replacePatternValue: String
) {
    val level: String
        get() {
            val switches6 = SwordSwitches.switches6
            // The test isolates one bit of a switches6 element. For an element whose toInt() is
            // -128, shr 7 gives -1 and and 1 gives 1, so the proxy branch runs. A null switches6
            // goes straight to the stored value.
            if (switches6 != null && ((switches6[773].toInt() shr 7) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62192)
                // If the proxy reports no support, control falls through to the stored value, so
                // the getter still answers.
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return levelValue
        }
    val replacePattern: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[774].toInt() and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62193)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return replacePatternValue
        }

    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[774].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62194)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return levelValue
    }

    operator fun component2(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[774].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62195)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return replacePatternValue
    }

    /**
     * Defaults come from the backing fields, not the getters, so copy() with no arguments
     * duplicates the stored values even while a getter is proxied.
     */
    fun copy(level: String = levelValue, replacePattern: String = replacePatternValue): SizeReplaceConfig {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[774].toInt() shr 3) and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(level, replacePattern), this, 62196)
            if (proxy.isSupported) {
                return proxy.result as SizeReplaceConfig
            }
        }
        return SizeReplaceConfig(level, replacePattern)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[775].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 62201)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is SizeReplaceConfig) {
            return false
        }
        // Kotlin != calls String.equals, so equal text in distinct String instances counts as a
        // match.
        if (levelValue != other.levelValue) {
            return false
        }
        if (replacePatternValue != other.replacePatternValue) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[774].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62200)
            if (proxy.isSupported) {
                return (proxy.result as Int).toInt()
            }
        }

        // Uses the usual 31-multiplier combination over the same fields equals compares. For level
        // "a" and pattern "b", 31 * 97 + 98 gives 3105.
        var result = levelValue.hashCode()
        result = 31 * result + replacePatternValue.hashCode()
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[774].toInt() shr 4) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62197)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // Prints the raw backing values, which can differ from what proxied getters return.
        return "SizeReplaceConfig(level=$levelValue, replacePattern=$replacePatternValue)"
    }
}
