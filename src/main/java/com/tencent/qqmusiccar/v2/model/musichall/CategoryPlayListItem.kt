/*
 * Holds one category playlist entry as a basic block and a text, read by Gson from the keys
 * "basic" and "text". Because both constructor parameters have defaults, Kotlin also emits a
 * no-argument constructor, so a key missing from the JSON keeps its default. The two getters, the
 * component functions, copy, equals, hashCode and toString each test their own bit in
 * SwordSwitches.switches2. When that bit is set and SwordProxy reports the call supported, the
 * member returns the proxy's result. Otherwise it works only from the two private fields, which
 * never change after construction.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

// Every accessor first lets SwordProxy take over the call when its switch bit is set.
class CategoryPlayListItem(@SerializedName("basic")
                           private val basicField: PlayListBasic = PlayListBasic(),
                           @SerializedName("text")
                           private val textField: String = "") {
    /**
     * Tests bit 5 of switches2[1093] as ((b shr 5) and 1) > 0, so a byte of 0x20 enables proxying
     * and 0x1F does not. A null array or an unsupported result falls through to the stored field.
     */
    val basic: PlayListBasic
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1093].toInt() shr 5 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19950)
                if (proxyResult.isSupported) {
                    // The proxy's result must really be a PlayListBasic, because this cast throws
                    // on any other type.
                    return proxyResult.result as PlayListBasic
                }
            }
            return basicField
        }

    val text: String
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1093].toInt() shr 6 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19951)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return textField
        }

    /**
     * Reads basicField directly rather than through the basic getter, so proxying that getter does
     * not change what destructuring yields.
     */
    operator fun component1(): PlayListBasic {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1093].toInt() shr 7 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19952)
            if (proxyResult.isSupported) {
                return proxyResult.result as PlayListBasic
            }
        }
        return basicField
    }

    operator fun component2(): String {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1094].toInt() and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19953)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return textField
    }

    /**
     * The defaults come from the private fields, not the getters. The new instance stores the
     * given PlayListBasic reference as it is, so it is shared with the original and not
     * duplicated.
     */
    fun copy(basic: PlayListBasic = basicField, text: String = textField): CategoryPlayListItem {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1094].toInt() shr 1 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(basic, text), this, 19954)
            if (proxyResult.isSupported) {
                return proxyResult.result as CategoryPlayListItem
            }
        }
        return CategoryPlayListItem(basic, text)
    }

    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1094].toInt() shr 4 and 0x1 > 0) {
            // Unlike the other members, equals passes the compared object to the proxy as its
            // argument. toString, hashCode and equals use bits 2, 3 and 4 of switches2[1094].
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 19957)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is CategoryPlayListItem) return false
        // Both sides are read through their private fields, so proxying either instance's getters
        // never affects equality.
        if (basicField != other.basicField) return false
        if (textField != other.textField) return false
        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1094].toInt() shr 3 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19956)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        var result = basicField.hashCode()
        // This uses the same two fields as equals, so equal items hash alike. For a text "a" (hash
        // 97) the result is 31 * basic.hashCode() + 97, with silent Int wrap-around.
        result = 31 * result + textField.hashCode()
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1094].toInt() shr 2 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19955)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "CategoryPlayListItem(basic=$basicField, text=$textField)"
    }
}
