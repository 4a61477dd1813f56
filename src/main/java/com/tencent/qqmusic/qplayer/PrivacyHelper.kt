/*
 * Keeps the privacy last-modified time as a Long, parsed from a string by
 * updatePrivacyLastModifyTime unless SwordProxy handles the call.
 */
package com.tencent.qqmusic.qplayer

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object PrivacyHelper {

    private var privacyLastModifyTime: Long = 0

    fun updatePrivacyLastModifyTime(value: String?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1305].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(value, this, 44048)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Null input stores 0. Unparseable input such as "abc" also stores 0, after the exception
        // is logged through MethodCallLogger.
        privacyLastModifyTime = try {
            value?.toLong() ?: 0L
        } catch (t: Throwable) {
            MethodCallLogger.logException(t, "com/tencent/qqmusic/qplayer/PrivacyHelper", "updatePrivacyLastModifyTime")
            0L
        }
    }
}
