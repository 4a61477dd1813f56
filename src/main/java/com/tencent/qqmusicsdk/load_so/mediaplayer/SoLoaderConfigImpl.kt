/*
 * Supplies SoLoader with its configuration: the app context, the CPU ABI to fetch libraries for,
 * the library map and per-library info from SoConfigManager, a set of names to skip, and a log
 * sink. Each member first checks a switch bit and returns the SwordProxy result instead when the
 * proxy reports the call as supported.
 */
package com.tencent.qqmusicsdk.load_so.mediaplayer

import android.content.Context
import android.os.Build
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.load_so.CanDownloadResult
import com.tencent.qqmusicsdk.load_so.SoInfo
import com.tencent.qqmusicsdk.load_so.SoLoaderConfig
import com.tencent.qqmusicsdk.utils.Utils
import org.json.JSONObject

object SoLoaderConfigImpl : SoLoaderConfig() {
    /**
     * Built once on first read by Kotlin's default synchronized lazy; a proxied result is cached
     * the same way, so later reads return it without asking the proxy again.
     */
    private val skipLoadFromApkSetDelegate: Lazy<Set<String>> = lazy {
        if (SwordSwitches.switches6?.get(438)?.toInt()?.shr(2)?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(null, this, 59507).apply {
                if (isSupported) {
                    return@lazy result as Set<String>
                }
            }
        }
        setOf("DownloadProxy")
    }

    private fun getSkipLoadFromApkSet(): Set<String> {
        if (SwordSwitches.switches6?.get(438)?.toInt()?.shr(4)?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(null, this, 59509).apply {
                if (isSupported) {
                    return result as Set<String>
                }
            }
        }
        return skipLoadFromApkSetDelegate.value
    }

    override fun canDownload(soInfo: SoInfo): CanDownloadResult {
        if (SwordSwitches.switches6?.get(441)?.toInt()?.shr(7)?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(soInfo, this, 59536).apply {
                if (isSupported) {
                    return result as CanDownloadResult
                }
            }
        }
        // Without the proxy, the download decision is left entirely to SoLoaderConfig.
        return super.canDownload(soInfo)
    }

    /**
     * The getter is synchronized on the object, so concurrent readers call
     * SoConfigManager.getSoMap one at a time.
     */
    override val soMap: JSONObject?
        @Synchronized get() {
        if (SwordSwitches.switches6?.get(439)?.toInt()?.shr(2)?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(null, this, 59515).apply {
                if (isSupported) {
                    return result as JSONObject?
                }
            }
        }
        return SoConfigManager.getSoMap()
    }

    override val context: Context
        get() {
        if (SwordSwitches.switches6?.get(438)?.toInt()?.shr(7)?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(null, this, 59512).apply {
                if (isSupported) {
                    return result as Context
                }
            }
        }
        return UtilContext.getApp()
    }

    override val cpuAbi: String
        get() {
        if (SwordSwitches.switches6?.get(439)?.toInt()?.shr(3)?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(null, this, 59516).apply {
                if (isSupported) {
                    return result as String
                }
            }
        }
        // Only the first supported ABI counts, and it is kept only when it is exactly x86_64 or
        // x86; any other value falls through to the ARM choice.
        var cpuab = Build.SUPPORTED_ABIS?.firstOrNull()
        if (cpuab != null && cpuab.contains("x86")) {
            when(cpuab) {
                "x86_64" -> return "x86_64"
                "x86" -> return "x86"
            }
        }
        // The ARM ABI follows the process, not the device: on an arm64-v8a device a 32-bit process
        // gets armeabi-v7a and a 64-bit one gets arm64-v8a.
        cpuab = if (is64Bit()) {
            "arm64-v8a"
        } else {
            "armeabi-v7a"
        }
        return cpuab
    }

    override fun getSoInfo(soName: String): SoInfo? {
        if (SwordSwitches.switches6?.get(439)?.toInt()?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(soName, this, 59513).apply {
                if (isSupported) {
                    return result as SoInfo?
                }
            }
        }
        // A name missing from SoConfigManager's info map yields null.
        return SoConfigManager.getSoInfoMap()[soName]
    }

    override fun log(s: String?, level: String, e: Throwable?) {
        if (SwordSwitches.switches6?.get(442)?.toInt()?.shr(1)?.and(1).let { it != null && it > 0 }) {
            if (SwordProxy.proxyMoreArgs(arrayOf(s, level, e), this, 59538).isSupported) {
                return
            }
        }
        val TAG = "SO_LOADER"
        // Only levels D, I, W and E are written; any other level string means the message is not
        // logged.
        when (level) {
            "D" -> MLog.d(TAG, s, e)
            "I" -> MLog.i(TAG, s, e)
            "W" -> MLog.w(TAG, s, e)
            "E" -> MLog.e(TAG, s, e)
        }
    }

    fun is64Bit(): Boolean {
        if (SwordSwitches.switches6?.get(441)?.toInt()?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(null, this, 59529).apply {
                if (isSupported) {
                    return result as Boolean
                }
            }
        }
        // The bitness comes from Utils, and cpuAbi uses it to pick the ARM ABI.
        return Utils.is64BitProcess()
    }

    override fun shouldSkip(soName: String): Boolean {
        if (SwordSwitches.switches6?.get(441)?.toInt()?.shr(1)?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(soName, this, 59530).apply {
                if (isSupported) {
                    return result as Boolean
                }
            }
        }
        // With the default set, only the exact, case-sensitive name DownloadProxy makes this
        // return true.
        return getSkipLoadFromApkSet().contains(soName)
    }
}
