/*
 * Sets up MMKV once under the app's files directory and exposes one multi-process store,
 * "default", which stands in for SharedPreferences files. The object's init block runs first. It
 * initializes MMKV with a handler that routes MMKV's own logs into MLog, then opens the default
 * store. getPreferences and importPreferences copy a preferences file into that store once, record
 * a marker key, and fall back to the given file if anything throws. Each member first checks a bit
 * in SwordSwitches, and when SwordProxy reports the call supported it returns the proxy's result
 * instead of its own.
 */
package com.tencent.qqmusiccommon

import android.content.Context
import android.content.SharedPreferences
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object SimpleMMKV {

    /**
     * Root directory shared by MMKV.initialize and the default store, e.g. "<filesDir>/mmkv". It
     * is declared above init, so Kotlin's declaration-order initialization sets it before init
     * reads it.
     */
    private val mmkvRootPath = UtilContext.getContext().filesDir.absolutePath + "/mmkv"

    /**
     * Assigned at the end of init, after MMKV.initialize, because MMKV requires initialization
     * before any store is opened.
     */
    private val defaultMmkv: MMKV

    val mmkv: MMKV
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[527].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 49024)
                if (result.isSupported) {
                    return result.result as MMKV
                }
            }
            return defaultMmkv
        }

    val mmkvPath: String
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[527].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 49023)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return mmkvRootPath
        }

    init {
        // Passing LevelDebug lets debug-level messages reach mmkvLog below.
        MMKV.initialize(UtilContext.getContext(), mmkvRootPath, null, MMKVLogLevel.LevelDebug, object : MMKVHandler {

            override fun mmkvLog(level: MMKVLogLevel?, file: String?, line: Int, function: String?, message: String?) {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && ((switches5[525].toInt() shr 5) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(level, file, line, function, message), this, 49006).isSupported
                ) {
                    return
                }
                // Builds text such as "<core.cpp:120::load> message", so the source location comes
                // before the message.
                val log = "<$file:$line::$function> $message"
                when (level) {
                    // A null level is still logged, at info, with a prefix that sets it apart from
                    // normal entries.
                    null -> MLog.i("SimpleMMKV", "mmkvLog null -> $log")
                    MMKVLogLevel.LevelDebug -> MLog.d("SimpleMMKV", log)
                    MMKVLogLevel.LevelInfo -> MLog.i("SimpleMMKV", log)
                    MMKVLogLevel.LevelWarning -> MLog.w("SimpleMMKV", log)
                    MMKVLogLevel.LevelError -> MLog.e("SimpleMMKV", log)
                    // LevelNone is not logged
                    else -> {}
                }
            }

            override fun b(key: String?): MMKVRecoverStrategic {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && ((switches5[525].toInt() shr 2) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(key, this, 49003)
                    if (result.isSupported) {
                        return result.result as MMKVRecoverStrategic
                    }
                }
                // Unless the proxy answers, the result is OnErrorDiscard for any key.
                return MMKVRecoverStrategic.OnErrorDiscard
            }

            override fun wantLogRedirecting(): Boolean {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && ((switches5[525].toInt() shr 4) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 49005)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // Returning true makes MMKV pass its log output to mmkvLog above instead of
                // printing it itself.
                return true
            }

            override fun d(dataPath: String?): MMKVRecoverStrategic {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && ((switches5[525].toInt() shr 3) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(dataPath, this, 49004)
                    if (result.isSupported) {
                        return result.result as MMKVRecoverStrategic
                    }
                }
                // Same default as b: OnErrorDiscard for any data path.
                return MMKVRecoverStrategic.OnErrorDiscard
            }

        })
        // Multi-process mode lets several processes of the app share this store. The null crypt
        // key leaves it unencrypted.
        defaultMmkv = MMKV.mmkvWithID("default", MMKV.MULTI_PROCESS_MODE, null, mmkvRootPath)
    }

    /**
     * Returns the default MMKV store, which implements SharedPreferences, after importing the
     * named file into it the first time. All imported files share one key space, so equal keys
     * from different files overwrite each other. Example: getPreferences(ctx, "settings",
     * MODE_PRIVATE) finds no "settings" marker, imports the file and stores "settings" = true;
     * later calls skip the import.
     */
    fun getPreferences(context: Context, name: String, mode: Int): SharedPreferences {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[528].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, name, mode), this, 49025)
            if (result.isSupported) {
                return result.result as SharedPreferences
            }
        }
        return try {
            defaultMmkv.apply {
                // The file name is kept as a marker key once its entries have been imported
                val imported = getBoolean(name, false)
                if (!imported) {
                    MLog.e("SimpleMMKV", "importFromSharedPreferences $name")
                    importFromSharedPreferences(context.getSharedPreferences(name, mode))
                    // The marker is written only after the import returns, so a throw during
                    // import leaves it unset and the next call tries again.
                    putBoolean(name, true)
                }
            }
        } catch (e: Throwable) {
            MLog.e("SimpleMMKV", "")
            // Any failure, including one inside MMKV, falls back to the ordinary preferences file
            // of the same name and mode.
            context.getSharedPreferences(name, mode)
        }
    }

    /**
     * Same one-time import as getPreferences, but for a SharedPreferences the caller already
     * opened. Here name serves only as the marker key, and the fallback is that same object.
     */
    fun importPreferences(name: String, preferences: SharedPreferences): SharedPreferences {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[529].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(name, preferences), this, 49036)
            if (result.isSupported) {
                return result.result as SharedPreferences
            }
        }
        return try {
            defaultMmkv.apply {
                val imported = getBoolean(name, false)
                if (!imported) {
                    MLog.e("SimpleMMKV", "importFromSharedPreferences $name")
                    importFromSharedPreferences(preferences)
                    putBoolean(name, true)
                }
            }
        } catch (e: Throwable) {
            MLog.e("SimpleMMKV", e)
            preferences
        }
    }

}
