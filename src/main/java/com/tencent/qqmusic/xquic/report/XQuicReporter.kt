/*
 * Passes a report on to the proxy held by XQuic. When bit 4 of switches7[868] is set and
 * SwordProxy reports the call as supported, it returns early and nothing is reported.
 */
package com.tencent.qqmusic.xquic.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.xquic.XQuic

object XQuicReporter {
    const val REPORT_TYPE_CONNECT_TEST_REQUEST = 2
    const val REPORT_TYPE_NORMAL_REQUEST = 1

    fun report(info: ReportInfo?) {
        val swordSwitches = SwordSwitches.switches7
        if (swordSwitches != null && swordSwitches[868].toInt() shr 4 and 0x01 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(info, this, 74149)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // A null info is dropped quietly, and so is any report when XQuic.reportProxy is null.
        if (info != null) {
            XQuic.reportProxy?.reportInfo(info)
        }
    }
}
