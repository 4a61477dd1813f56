/*
 * Writes SDK log lines at the debug, info, warn and error levels. Each tag gets the prefix
 * "TME_NFT#", and each message gets the caller's class, method and line. Every public method first
 * checks a SwordSwitches bit, and if SwordProxy then reports the call as supported, it returns
 * without logging. Otherwise it captures the caller's stack frame and builds the text through
 * formatMessage. It sends the result to ServiceInjector.loggerService, or to android.util.Log
 * through the ?: fallback when that service is null.
 */
package com.lordaren.nftsdk.utils

import android.util.Log

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.service.ServiceInjector

import java.util.Locale

import kotlin.jvm.JvmStatic

object LogUtil {

    @JvmStatic
    fun debug(tag: String, msg: String) {
        // When this bit of the switch byte is set and SwordProxy reports the call as supported,
        // the proxy takes the call and nothing is logged here; the other methods follow the same
        // pattern with their own bits.
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[125].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg), null, 57003).isSupported) {
            return
        }
        // A fresh Throwable's trace starts at this method, so index 1 is the frame of whoever
        // called debug; a trace shorter than two frames gives null, and the message is then logged
        // without a location.
        val trace = Throwable().stackTrace
        val ste = if (trace.size >= 2) trace[1] else null
        val message = formatMessage(msg, ste)
        // The ?: fallback sends the line to android.util.Log whenever no logger service has been
        // injected.
        ServiceInjector.loggerService?.d("TME_NFT#$tag", message) ?: Log.d("TME_NFT#$tag", message)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[125].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg), null, 57005).isSupported) {
            return
        }
        val trace = Throwable().stackTrace
        val ste = if (trace.size >= 2) trace[1] else null
        val message = formatMessage(msg, ste)
        ServiceInjector.loggerService?.i("TME_NFT#$tag", message) ?: Log.i("TME_NFT#$tag", message)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[126].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg), null, 57014).isSupported) {
            return
        }
        val trace = Throwable().stackTrace
        val ste = if (trace.size >= 2) trace[1] else null
        val message = formatMessage(msg, ste)
        ServiceInjector.loggerService?.w("TME_NFT#$tag", message) ?: Log.w("TME_NFT#$tag", message)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[128].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg), null, 57028).isSupported) {
            return
        }
        val trace = Throwable().stackTrace
        val ste = if (trace.size >= 2) trace[1] else null
        val message = formatMessage(msg, ste)
        // A null throwable is passed, so only the message is logged; errorWithThrowable is the
        // variant that attaches one.
        ServiceInjector.loggerService?.e("TME_NFT#$tag", message, null) ?: Log.e("TME_NFT#$tag", message, null)
    }

    @JvmStatic
    fun errorWithThrowable(tag: String, msg: String, throwable: Throwable?) {
        val switches6 = SwordSwitches.switches6
        // The proxy receives the throwable as well, so a supported proxy sees all three arguments.
        if (switches6 != null && (switches6[132].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, msg, throwable), null, 57064).isSupported) {
            return
        }
        val trace = Throwable().stackTrace
        val ste = if (trace.size >= 2) trace[1] else null
        val message = formatMessage(msg, ste)
        ServiceInjector.loggerService?.e("TME_NFT#$tag", message, throwable) ?: Log.e("TME_NFT#$tag", message, throwable)
    }

    private fun formatMessage(message: String?, ste: StackTraceElement?): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[134].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(message, ste), this, 57075)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return if (ste != null) {
            // substringAfterLast keeps only the simple class name; a name without a dot is kept
            // whole.
            val callerClassName = ste.className.substringAfterLast('.')
            val callerMethodName: String = ste.methodName
            // StackTraceElement reports a negative value when the line is unknown, and that value
            // is printed as is.
            val callerLineNumber: Int = ste.lineNumber
            // A fixed locale keeps the formatting independent of the device's locale.
            String.format(Locale.CHINA, "[%s:%s:%d] %s", callerClassName, callerMethodName, callerLineNumber,
                message ?: "")
        } else {
            message ?: ""
        }
    }
}
