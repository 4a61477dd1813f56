/*
 * Bundles the startup settings platform, appVersion, guid, dataDir and config into one value
 * object. Every parameter has a default, so TP2PInitParam() builds an instance with platform 0.
 * Unlike the neighbouring models it carries no Gson or @Keep annotations. equals, hashCode and
 * toString each check one SwordSwitches.switches5 bit first and return SwordProxy's result when it
 * reports support. Otherwise they use all five properties in declaration order.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class TP2PInitParam(
    val platform: Int = 0,
    val appVersion: String = "",
    val guid: String = "",
    val dataDir: String = "",
    val config: String = ""
) {
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[440].toInt() shr 1 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 48322)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is TP2PInitParam) return false

        // Fields are compared in the same order and set as they are hashed below, so any two
        // instances equal in this fallback body also hash alike there.
        if (platform != other.platform) return false
        if (appVersion != other.appVersion) return false
        if (guid != other.guid) return false
        if (dataDir != other.dataDir) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[439].toInt() shr 5 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48318)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as Int
            }
        }
        // The Int platform seeds the hash directly. After four more multiplications by 31 it ends
        // up scaled by 31^4, so platform 2 contributes 2 * 923521 = 1847042 before Int overflow
        // wraps the sum.
        var result = platform
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + dataDir.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[438].toInt() shr 2 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48307)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as String
            }
        }
        return "TP2PInitParam(platform=$platform, appVersion=$appVersion, guid=$guid, dataDir=$dataDir, config=$config)"
    }
}
