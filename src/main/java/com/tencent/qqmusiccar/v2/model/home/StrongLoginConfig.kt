/*
 * Holds the parsed login-limit settings: a list of StrongLoginConfigItem entries, a tips file URL
 * with its MD5, and a unifiedShowUpTimes flag. It also offers data-class-style destructuring,
 * copy, equals, hashCode and toString over them. Every accessor and method except the parser first
 * checks a bit of SwordSwitches.switches2. When that array exists and the bit is set, it asks
 * SwordProxy and returns the proxy's result if isSupported; otherwise it falls through to the
 * stored value or the plain computation. Instances normally come from loadLoginLimitConfig, which
 * hands a JSON string to Gson.
 */
package com.tencent.qqmusiccar.v2.model.home

import androidx.annotation.Keep
import com.google.gson.Gson
import com.tencent.qqmusic.innovation.common.logging.MLog

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use; JSON keys that are absent then keep these defaults (empty list, empty strings,
 * false). Gson matches JSON keys to field names by reflection, so the field names must stay as
 * declared.
 */
@Keep
class StrongLoginConfig(
    configList: List<StrongLoginConfigItem> = emptyList(),
    tipsFileMd5: String = "",
    tipsFileUrl: String = "",
    unifiedShowUpTimes: Boolean = false
) {
    /**
     * The four getters share one gate: with switches2 null, or the chosen bit clear, or a proxy
     * result whose isSupported is false, the backing field is returned unchanged.
     */
    val tipsFileUrl: String = tipsFileUrl
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && (swordSwitches[1034].toInt() and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19473)
                if (proxyResult.isSupported) {
                    // The cast assumes the proxy hands back a String; any other type throws
                    // ClassCastException here rather than falling back to the field.
                    return proxyResult.result as String
                }
            }
            return field
        }

    val tipsFileMd5: String = tipsFileMd5
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && ((swordSwitches[1033].toInt() shr 7) and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19472)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return field
        }

    val configList: List<StrongLoginConfigItem> = configList
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && ((swordSwitches[1033].toInt() shr 6) and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19471)
                if (proxyResult.isSupported) {
                    // The element type is not checked by this cast, so a wrongly typed proxy list
                    // only fails later, when an element is read as StrongLoginConfigItem.
                    @Suppress("UNCHECKED_CAST")
                    return proxyResult.result as List<StrongLoginConfigItem>
                }
            }
            return field
        }

    val unifiedShowUpTimes: Boolean = unifiedShowUpTimes
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && ((swordSwitches[1034].toInt() shr 1) and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19474)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            return field
        }

    /**
     * component1 to component4 follow constructor order, so destructuring yields list, MD5, URL,
     * flag. Each has its own bit; when that bit is clear it returns the property getter's value,
     * which may itself come from the proxy.
     */
    operator fun component1(): List<StrongLoginConfigItem> {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1034].toInt() shr 2) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19475)
            if (proxyResult.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxyResult.result as List<StrongLoginConfigItem>
            }
        }
        return configList
    }

    operator fun component2(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1034].toInt() shr 3) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19476)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return tipsFileMd5
    }

    operator fun component3(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1034].toInt() shr 4) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19477)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return tipsFileUrl
    }

    operator fun component4(): Boolean {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1034].toInt() shr 5) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19478)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return unifiedShowUpTimes
    }

    /**
     * The defaults read through the getters, so any proxied getter value is what gets copied; the
     * proxy may also return a whole instance in place of building a new one.
     */
    fun copy(
        configList: List<StrongLoginConfigItem> = this.configList,
        tipsFileMd5: String = this.tipsFileMd5,
        tipsFileUrl: String = this.tipsFileUrl,
        unifiedShowUpTimes: Boolean = this.unifiedShowUpTimes
    ): StrongLoginConfig {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1034].toInt() shr 6) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(configList, tipsFileMd5, tipsFileUrl, unifiedShowUpTimes), this, 19479)
            if (proxyResult.isSupported) {
                return proxyResult.result as StrongLoginConfig
            }
        }
        return StrongLoginConfig(configList, tipsFileMd5, tipsFileUrl, unifiedShowUpTimes)
    }

    /**
     * Compares through the getters in constructor order and stops at the first difference;
     * configList uses List equality, so items must match pairwise by StrongLoginConfigItem.equals
     * and in the same order.
     */
    override fun equals(other: Any?): Boolean {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1035].toInt() shr 1) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(other, this, 19482)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is StrongLoginConfig) {
            return false
        }
        if (this.configList != other.configList) {
            return false
        }
        if (this.tipsFileMd5 != other.tipsFileMd5) {
            return false
        }
        return if (this.tipsFileUrl != other.tipsFileUrl) {
            false
        } else this.unifiedShowUpTimes == other.unifiedShowUpTimes
    }

    override fun hashCode(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && (swordSwitches[1035].toInt() and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19481)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Folds the four hashes with multiplier 31 in the same order as equals; Int overflow wraps
        // silently. Example: empty list (hash 1), md5 "a" (97), url "b" (98), false (1237) gives
        // ((1*31+97)*31+98)*31+1237 = 127283.
        return ((configList.hashCode() * 31 + tipsFileMd5.hashCode()) * 31 + tipsFileUrl.hashCode()) * 31 + unifiedShowUpTimes.hashCode()
    }

    override fun toString(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1034].toInt() shr 7) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19480)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Values come through the getters, so proxied values appear; each list item is printed by
        // StrongLoginConfigItem.toString.
        return "StrongLoginConfig(configList=" + this.configList + ", tipsFileMd5=" + this.tipsFileMd5 + ", tipsFileUrl=" + this.tipsFileUrl + ", unifiedShowUpTimes=" + this.unifiedShowUpTimes + ")"
    }

    companion object {
        /**
         * Parses the remote login-limit config (JSON); null when it is blank or can't be parsed.
         */
        @JvmStatic
        fun loadLoginLimitConfig(conf: String?): StrongLoginConfig? {
            // Null and blank input return null before Gson runs, so callers get the same null for
            // a missing config as for a bad one.
            if (conf.isNullOrBlank()) {
                return null
            }
            return try {
                // Gson returns null for the JSON literal null, so a non-blank input can still
                // yield null; malformed JSON or a value of the wrong type throws and is caught
                // below.
                Gson().fromJson(conf, StrongLoginConfig::class.java)
            } catch (e: Exception) {
                // The raw config string is written to the error log together with the exception.
                MLog.e("StrongLoginConfig", "loadLoginLimitConfig failed: $conf", e)
                null
            }
        }
    }
}
