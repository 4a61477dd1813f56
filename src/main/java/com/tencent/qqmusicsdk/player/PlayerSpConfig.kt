/*
 * Reads typed values from the configuration reader supplied by QQMusicConfigNew, which hands back
 * JSON strings. Each getter serializes the caller's default to JSON and passes it with the key to
 * the reader. It then parses the returned string into the wanted type and falls back to the
 * caller's default whenever a step fails or yields null. SwordProxy can answer either getter first
 * when its switch bit is set, with both arguments passed as an array through proxyMoreArgs.
 */
package com.tencent.qqmusicsdk.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew

object PlayerSpConfig {
    @JvmStatic
    fun getConfigBoolean(key: String, default: Boolean): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[961].toInt() shr 2 and 1) > 0) {
            var swordResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, default), null, 63691)
            if (swordResult.isSupported) {
                var returnValue: Boolean = swordResult.result as Boolean
                return returnValue
            }
        }
        try {
            // A failure to serialize the default is not fatal; the reader is then called with a
            // null default.
            val defaultJson: String? = try {
                GsonUtils.toPrettyJson(default)
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/PlayerSpConfig", "getConfigBoolean")
                null
            }
            // Any throw here, including a ClassCastException if the reader returns a non-String,
            // lands in the outer catch and yields default.
            val json = QQMusicConfigNew.getConfigReader().invoke(key, false, defaultJson, null) as String?
            var result: Boolean? = try {
                // Parsing into the boxed java.lang.Boolean lets a null or unparsable string end up
                // as null instead of false.
                GsonUtils.fromJsonString(json, Boolean::class.javaObjectType) as Boolean?
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/PlayerSpConfig", "getConfigBoolean")
                null
            }
            // For example, a reader result of "true" returns true, while a null result, or text
            // that fails to parse, returns default.
            return if (result != null) result else default
        } catch (e: Exception) {
            // The outer catch logs and returns default, so callers never see an exception from the
            // reader or the cast.
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/PlayerSpConfig", "getConfigBoolean")
            MLog.e("PlayerSpConfig", "getConfigBoolean", e)
            return default
        }
    }

    @JvmStatic
    fun getConfigFloat(key: String, default: Float): Float {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[961].toInt() and 1) > 0) {
            var swordResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, default), null, 63689)
            if (swordResult.isSupported) {
                var returnValue: Float = swordResult.result as Float
                return returnValue
            }
        }
        try {
            val defaultJson: String? = try {
                GsonUtils.toPrettyJson(default)
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/PlayerSpConfig", "getConfigFloat")
                null
            }
            // Same flow as getConfigBoolean: the serialized default goes to the reader, and any
            // failure below falls back to default.
            val json = QQMusicConfigNew.getConfigReader().invoke(key, false, defaultJson, null) as String?
            var result: Float? = try {
                // For example, "0.75" parses to 0.75f, while a null or unparsable string leaves
                // result null so that default is returned.
                GsonUtils.fromJsonString(json, Float::class.javaObjectType) as Float?
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/PlayerSpConfig", "getConfigFloat")
                null
            }
            return if (result != null) result else default
        } catch (e: Exception) {
            // Logs and returns default, so callers never see an exception from the reader.
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/PlayerSpConfig", "getConfigFloat")
            MLog.e("PlayerSpConfig", "getConfigFlot", e)
            return default
        }
    }
}
