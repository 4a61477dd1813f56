/*
 * Holds one style preview as an optional image url, a resource id and a dark flag, and compares
 * items by value. Every getter and every Any override first reads a bit of
 * SwordSwitches.switches1. When that bit is set and SwordProxy reports the call supported, the
 * proxy's result replaces the stored or computed value. Otherwise equals, hashCode and toString
 * read the three properties through their getters, so a proxied getter changes their results too.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Each constructor argument has a default: a null url, resId 0 and isDark false.
 */
class AppStylePreviewItem(
    url: String? = null,
    resId: Int = 0,
    isDark: Boolean = false
) {

    val url: String? = url
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1321].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 10576)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }

    val resId: Int = resId
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1322].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 10577)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }

    val isDark: Boolean = isDark
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1322].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 10578)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return field
        }

    /**
     * Two items are equal when url, resId and isDark all match. The proxy check runs before even
     * the identity test, so a supported proxy call alone decides the answer.
     */
    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1323].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 10585)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        if (this === other) return true
        if (other !is AppStylePreviewItem) return false

        if (url != other.url) return false
        if (resId != other.resId) return false
        if (isDark != other.isDark) return false
        return true
    }

    /**
     * Combines the fields with the usual multiplier of 31, so equal items give equal hashes. For
     * example, url null, resId 5 and isDark true give (0*31+5)*31+1231 = 1386.
     */
    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1322].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 10584)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        var result = url?.hashCode() ?: 0
        result = 31 * result + resId
        result = 31 * result + isDark.hashCode()
        return result
    }

    /**
     * With the default arguments this gives AppStylePreviewItem(url=null, resId=0, isDark=false).
     */
    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1322].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 10583)
            if (result.isSupported) {
                return result.result as String
            }
        }

        return "AppStylePreviewItem(url=$url, resId=$resId, isDark=$isDark)"
    }
}
