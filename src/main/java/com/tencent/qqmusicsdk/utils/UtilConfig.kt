/*
 * Supplies integer tuning values: a minimum click interval, plus limit, value, count and size
 * numbers into which callers pass a default. Each method first checks its own bit in
 * switches7[363] or switches7[364], and SwordProxy may supply the result instead. Only
 * getOnceClickMinDuration and resolveLimit compute anything themselves. Otherwise resolveValue,
 * resolveCount and resolveSize return their argument. resolveLimit relies on
 * hasMatchingStoragePath, which compares storage paths from PlaybackModuleStorageProvider.
 */
package com.tencent.qqmusicsdk.utils

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew

object UtilConfig {
    private const val TAG = "UtilConfig"
    private var appIdPrimary = "<APP_ID_PRIMARY>"
    private var appIdSecondary = "<APP_ID_SECONDARY>"

    @JvmStatic
    fun getOnceClickMinDuration(defaultValue: Int): Int {
        // Stays at defaultValue if the special-need lookup throws, so a failure falls back to the
        // caller's default.
        var result = defaultValue
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[364].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(defaultValue, null, 70115)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // With the fixed-duration switch on, the result is 1000 whatever default is passed.
        if (QQMusicConfigNew.useFixedClickDuration()) {
            result = 1000
        } else {
            try {
                result = QQPlayerServiceNew.getSpecialNeedImpl().getClickMinDuration(defaultValue)
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/utils/UtilConfig", "getOnceClickMinDuration")
            }
        }
        return result
    }

    @JvmStatic
    fun resolveLimit(value: Int): Int {
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[363].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(value, null, 70109)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        var limit: Int
        // Example: with the limit enabled and a storage path matched, the result is 100 whatever
        // value is; if either is false, a value of 30 comes back as 30. Because isLimitEnabled()
        // is evaluated first, the path scan only runs when it is true.
        limit = if (QQMusicConfigNew.isLimitEnabled() && hasMatchingStoragePath()) {
            100
        } else {
            value
        }
        return limit
    }

    @JvmStatic
    fun resolveValue(value: Int): Int {
        var limit = value
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        // Without the bit set, or when the proxy declines, the argument comes back unchanged.
        // resolveCount and resolveSize follow the same shape with bits 6 and 7.
        if (switches7 != null && (switches7[363].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(value, null, 70110)
            if (proxyResult.isSupported) {
                limit = proxyResult.result as Int
            }
        }
        return limit
    }

    @JvmStatic
    fun resolveCount(value: Int): Int {
        var limit = value
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[363].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(value, null, 70111)
            if (proxyResult.isSupported) {
                limit = proxyResult.result as Int
            }
        }
        return limit
    }

    @JvmStatic
    fun resolveSize(value: Int): Int {
        var limit = value
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[363].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(value, null, 70112)
            if (proxyResult.isSupported) {
                limit = proxyResult.result as Int
            }
        }
        return limit
    }

    //通过运行时路径匹配默认路径
    private fun hasMatchingStoragePath(): Boolean {
        // Despite its name, this holds the match result. It becomes true only when a path was
        // found.
        var context = false
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        // Tests bit 0 of switches7[364]. The proxy gets this object here, whereas the public
        // methods pass null.
        if (switches7 != null && (switches7[364].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 70113)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        var matchedPath: String? = null
        val storagePaths = PlaybackModuleStorageProvider.storagePaths2
        val defaultSongPath = PlaybackModuleStorageProvider.defaultSongPath
        if (storagePaths != null) {
            // Takes the first non-null path found anywhere inside defaultSongPath, e.g.
            // "/storage/emulated/0" inside "/storage/emulated/0/music/". A null list or a null
            // default path leaves matchedPath null, so the result is false.
            for (path in storagePaths) {
                if (path != null) {
                    if (defaultSongPath != null && defaultSongPath.contains(path)) {
                        matchedPath = path
                        break
                    }
                }
            }
        }
        // Logged on every call that is not proxied, whether or not a path matched.
        MLog.d(TAG, "PATH:$matchedPath defaultPath:$defaultSongPath")
        if (matchedPath != null) {
            context = true
        }
        return context
    }
}
