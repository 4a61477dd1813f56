/*
 * Opens one multi-process MMKV store named "launch", setting up MMKV the first time the object is
 * touched. The init block sets up MMKV before opening the store, and both calls use the same root
 * directory. A handler sends MMKV's log lines to MLog at the matching level and picks discard as
 * the recovery choice. Each of these entry points first checks a bit in SwordSwitches.switches1;
 * when the bit is set and the proxy reports support, the proxy's result is used instead of the
 * code's own body.
 */
package com.tencent.qqmusiccar.common.config

import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object LaunchMMKV {
    /**
     * The backing field is assigned once, in init, and the getter never writes it. The object's
     * init runs on first access, so the first read of store triggers MMKV setup.
     */
    @get:JvmStatic
    val store: MMKV
        get() {
            // A hotfix patch may take over and supply the instance.
            val switches1 = SwordSwitches.switches1
            // A null array or a clear bit 7 at entry 431 skips the proxy entirely.
            if (switches1 != null && (switches1[431].toInt() shr 7 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, null, 3456)
                if (result.isSupported) {
                    return result.result as MMKV
                }
            }
            return field
        }

    init {
        // Passing the same rootDir to initialize and to mmkvWithID keeps the store under the root
        // that MMKV was set up with.
        val rootDir = UtilContext.getContext().filesDir.absolutePath + "/mmkv"
        MMKV.initialize(UtilContext.getContext(), rootDir, null, MMKVLogLevel.LevelDebug, object : MMKVHandler {
            override fun mmkvLog(
                level: MMKVLogLevel?,
                file: String?,
                line: Int,
                function: String?,
                message: String?
            ) {
                val switches1 = SwordSwitches.switches1
                // Logging is skipped only when the bit is set and the proxy also reports support.
                // Otherwise the line is formatted and written.
                if (switches1 != null && (switches1[430].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(level, file, line, function, message), this, 3447).isSupported
                ) {
                    return
                }
                val log = "<$file:$line::$function> $message"
                // LevelNone lines are dropped. A null level falls to else and is logged at info,
                // with a marker prefix.
                when (level) {
                    MMKVLogLevel.LevelNone -> {}
                    MMKVLogLevel.LevelDebug -> MLog.d("LaunchMMKV", log)
                    MMKVLogLevel.LevelInfo -> MLog.i("LaunchMMKV", log)
                    MMKVLogLevel.LevelWarning -> MLog.w("LaunchMMKV", log)
                    MMKVLogLevel.LevelError -> MLog.e("LaunchMMKV", log)
                    else -> {
                        MLog.i("LaunchMMKV", "mmkvLog null -> $log")
                    }
                }
            }

            override fun wantLogRedirecting(): Boolean {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[430].toInt() shr 5 and 1) > 0) {
                    val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3446)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // Returning true asks MMKV to route its logs through mmkvLog above.
                return true
            }

            override fun d(mmapId: String?): MMKVRecoverStrategic {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[430].toInt() shr 4 and 1) > 0) {
                    val result: SwordProxyResult = SwordProxy.proxyOneArg(mmapId, this, 3445)
                    if (result.isSupported) {
                        return result.result as MMKVRecoverStrategic
                    }
                }
                // Unless proxied, this returns discard.
                return MMKVRecoverStrategic.OnErrorDiscard
            }

            override fun b(mmapId: String?): MMKVRecoverStrategic {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[430].toInt() shr 3 and 1) > 0) {
                    val result: SwordProxyResult = SwordProxy.proxyOneArg(mmapId, this, 3444)
                    if (result.isSupported) {
                        return result.result as MMKVRecoverStrategic
                    }
                }
                // Same default as d: discard unless proxied.
                return MMKVRecoverStrategic.OnErrorDiscard
            }

        })
        // MULTI_PROCESS_MODE lets several processes of the app open the same "launch" file.
        store = MMKV.mmkvWithID("launch", MMKV.MULTI_PROCESS_MODE, null, rootDir)
    }
}
