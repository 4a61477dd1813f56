/*
 * The default canSendNow check for ReportConfig. It returns the proxied Boolean when the switch
 * bit is set and the call is supported. Otherwise it returns StatisticReporter.isNetworkAvailable,
 * so sending is allowed whenever the network type is not 1000.
 */
package com.tencent.qqmusic.innovation.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object ReportConfigCanSendNow1: () -> Boolean {

    override fun invoke(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[553].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 71631)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return StatisticReporter.isNetworkAvailable
    }

}
