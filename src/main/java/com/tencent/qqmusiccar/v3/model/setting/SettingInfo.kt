/*
 * Carries the version text and feedback text shown as one settings list entry, with value equality
 * over those two strings. Its key is the constant "SettingInfo", so every instance yields the same
 * getData value whatever its version. Each getter and override may return a SwordProxy result
 * instead, when the matching SwordSwitches.switches3 bit is set and the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 版本信息
 */
class SettingInfo(
    version: String,
    feedbackInfo: String,
) : SettingItems("SettingInfo") {
    val version: String = version
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1230].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32246)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return field
        }

    val feedbackInfo: String = feedbackInfo
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1230].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32247)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return field
        }

    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1231].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 32254)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }

        if (this === other) return true
        if (other !is SettingInfo) return false

        // Only version and feedbackInfo decide equality. Two instances with the same strings are
        // equal even if their rect or scale differ.
        if (version != other.version) return false
        if (feedbackInfo != other.feedbackInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1231].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32253)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int
        }

        // For version "a" and feedbackInfo "b" this gives 31*97+98 = 3105, since a one-letter
        // string hashes to its char code.
        var result = version.hashCode()
        result = 31 * result + feedbackInfo.hashCode()
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1231].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32252)
            if (proxyOneArg.isSupported) return proxyOneArg.result as String
        }

        return "SettingInfo(version=$version, feedbackInfo=$feedbackInfo)"
    }

    override val itemType: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1230].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32248)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int
            }
            // Returns 2, the same value SettingExit returns, while QualitySetting and the base
            // class return 1.
            return 2
        }
}
