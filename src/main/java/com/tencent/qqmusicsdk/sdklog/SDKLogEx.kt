/*
 * Wraps SDKLog in one shared instance that prefixes each tag with "PlayControl-". Each level
 * method except the two-argument error first tests a bit in SwordSwitches.switches7. When that bit
 * is set, the method passes its arguments to SwordProxy and, if the result is supported, returns
 * without logging. Otherwise the prefixed tag and message go to the matching SDKLog call.
 */
package com.tencent.qqmusicsdk.sdklog

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class SDKLogEx private constructor(private val prefix: String) {

    companion object {
        /**
         * Single shared instance; the constructor is private, so getInstance is the only way
         * callers reach it.
         */
        private val instance = SDKLogEx("PlayControl-")
        @JvmStatic
        fun getInstance(): SDKLogEx {
            // Hotfix hook: when the switch bit is set, a patch may take over this call
            val switches7 = SwordSwitches.switches7
            // The test shifts the byte right by 3 and keeps the low bit, so a byte of 0x08 gives 1
            // and enables the hook while 0x07 gives 0; a null switches7 skips the hook entirely.
            if (switches7 != null && (switches7[348].toInt() shr 3 and 1) > 0){
                val result = SwordProxy.proxyOneArg(null,null,0x11164) as SwordProxyResult
                // Only a supported result replaces the shared instance; otherwise the call falls
                // through to the normal return.
                if (result.isSupported){
                    return result.result as SDKLogEx
                }
            }
            return instance
        }
    }

    fun info(tag: String, log: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[350].toInt() shr 2 and 1) > 0){
            val result = SwordProxy.proxyMoreArgs(arrayOf(tag,log),this,0x11173) as SwordProxyResult
            if (result.isSupported){
                return
            }
        }
        // Prefix and tag are joined by plain concatenation, so a tag "Queue" is logged under
        // "PlayControl-Queue".
        SDKLog.info(prefix + tag, log)
    }

    fun debug(tag: String, log: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[349].toInt() shr 3 and 1) > 0){
            val result = SwordProxy.proxyMoreArgs(arrayOf(tag,log),this,0x1116c) as SwordProxyResult
            if (result.isSupported){
                return
            }
        }
        SDKLog.debug(prefix + tag, log)
    }

    fun error(tag: String, log: String, e: Throwable) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[349].toInt() shr 6 and 1) > 0){
            val result = SwordProxy.proxyMoreArgs(arrayOf(tag,log,e),this,0x1116f) as SwordProxyResult
            if (result.isSupported){
                return
            }
        }
        SDKLog.errorWithThrowable(prefix + tag, log, e)
    }

    /** Error line without a throwable. */
    fun error(tag: String, log: String) {
        // Has no hook check, so it always reaches SDKLog.error.
        SDKLog.error(prefix + tag, log)
    }

    fun exception(tag: String, e: Throwable) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[349].toInt() shr 5 and 1) > 0){
            val result = SwordProxy.proxyMoreArgs(arrayOf(tag,e),this,0x1116e) as SwordProxyResult
            if (result.isSupported){
                return
            }
        }
        SDKLog.logThrowable(prefix + tag, e)
    }

    fun warn(tag: String, log: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[348].toInt() shr 5 and 1) > 0){
            val result = SwordProxy.proxyMoreArgs(arrayOf(tag,log),this,0x11166) as SwordProxyResult
            if (result.isSupported){
                return
            }
        }
        SDKLog.warning(prefix + tag, log)
    }

    fun verbose(tag: String, log: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[349].toInt() shr 7 and 1) > 0){
            val result = SwordProxy.proxyMoreArgs(arrayOf(tag,log),this,0x11170) as SwordProxyResult
            if (result.isSupported){
                return
            }
        }
        SDKLog.warn(prefix + tag, log)
    }
}
