/*
 * Keeps one process-wide map of common report parameters, guarded by a read-write lock. fillParams
 * fills the map from device, build and SDKInsight.componentInterface values. updateUin,
 * updateNetworkType and updateParam later overwrite single entries. getParams hands out copies of
 * the map. fillParams needs to run first; otherwise getParams returns only the keys set through
 * the update methods.
 */
package com.tencent.qqmusic.insight.report

import android.os.Build
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object InsightCommPacker {
    private const val TAG: String = "InsightCommPacker"
    /**
     * Touched only while holding paramsLock: every writer takes the write lock and getParams takes
     * the read lock.
     */
    private val commonParams = mutableMapOf<String, String>()
    private val paramsLock = ReentrantReadWriteLock()

    /**
     * Read from the component interface on every access, unless the switch-gated proxy supplies a
     * value.
     */
    private val udid: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[479].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59835);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return SDKInsight.componentInterface.getUdid()
        }

    private val networkType: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[480].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59841);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return SDKInsight.componentInterface.getNetworkType()
        }

    fun fillParams() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[476].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59810);
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Rewrites every base key in a single write-locked block, so a concurrent getParams sees
        // either the whole old set or the whole new set. Keys added earlier through updateParam
        // stay, because put never clears the map.
        paramsLock.write {
            // Read once, so that udid and openudid get the same value even though each udid access
            // calls the component interface again.
            val currentUdid = udid
            commonParams.apply {
                put("udid", currentUdid)
                put("openudid", currentUdid) // 与udid保持一致
                put("network_type", networkType.toString())
                put("os_int", Build.VERSION.SDK_INT.toString())
                put("os_brand", SDKInsight.componentInterface.getOsBrand())
                put("client_version_name", SDKInsight.componentInterface.getClientVersionName())
                put(
                    "client_version_code",
                    SDKInsight.componentInterface.getClientVersionCode().toString()
                )
                put("client_type", SDKInsight.componentInterface.getClientType().toString())
                put(
                    "sdk_platform_type",
                    SDKInsight.componentInterface.getSdkPlatformType().toString()
                )
                put("app_name", UtilContext.getContext().packageName)
                put("channel_id", SDKInsight.componentInterface.getChannelId())
                put("app_id", SDKInsight.componentInterface.getAppId())
                put("uin", SDKInsight.componentInterface.getUin())
                // A fixed literal, unlike the other entries, which come from the device or the
                // component interface.
                put("_appid", "miniplayer")
                put("uid", SDKInsight.componentInterface.getUid())
            }
        }
    }

    fun updateUin() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[478].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59831);
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Replaces only uin; every other key keeps the value fillParams stored.
        paramsLock.write {
            commonParams["uin"] = SDKInsight.componentInterface.getUin()
        }
    }

    fun updateNetworkType() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[477].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59824);
            if (proxyOneArg.isSupported) {
                return
            }
        }
        paramsLock.write {
            commonParams["network_type"] = networkType.toString()
        }
    }

    /**
     * Adds or overwrites any key, including base keys such as uid. A later fillParams resets the
     * base keys but leaves extra keys in place.
     */
    fun updateParam(key: String, value: String) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[479].toInt() and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(key, value), this, 59833);
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        MLog.d(TAG, "updateParam key: $key, value: $value")
        paramsLock.write {
            commonParams[key] = value
        }
    }

    fun getParams(): Map<String, String> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[477].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59823);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Map<String, String>
            }
        }
        // Copies the map under the read lock, so callers get a snapshot they can change without
        // affecting or racing the shared map. If nothing was ever stored, the copy is empty.
        paramsLock.read {
            return mutableMapOf<String, String>().also {
                it.putAll(commonParams)
            }
        }
    }
}
