/*
 * Logs a throwable and passes it to the handler set on XQuic, if there is one. When bit 3 of
 * switches7[868] is set and SwordProxy reports the call as supported, it returns early and does
 * neither.
 */
package com.tencent.qqmusic.xquic.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.xquic.XQuic
import com.tencent.qqmusic.xquic.log.QLog

object XQuicExceptionHandler {
    fun handleException(e: Throwable) {
        val swordSwitches = SwordSwitches.switches7
        if (swordSwitches != null && swordSwitches[868].toInt() shr 3 and 0x01 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(e, this, 74148)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        QLog.d("XQuicExceptionHandler", "handleException e:$e")
        XQuic.exceptionHandler?.handleException(e)
    }
}
