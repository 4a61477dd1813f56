/*
 * Sends player events to a data reporter. reportCloseP2P wraps the loop count in a Bundle and
 * passes it to reportData. reportData uses the proxy registered through setDataReportProxy if
 * there is one, and otherwise the player service's special-need implementation. Each method first
 * checks its own bit of the same switch word and may be answered by SwordProxy instead.
 */
package com.tencent.qqmusicsdk.player.playermanager

import android.os.Bundle
import com.tencent.config.ProcessUtil
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.sdklog.SDKLog

object PlayerReport {
    /**
     * This is set only in the main process, so reports from other processes always take the
     * fallback path.
     */
    private var dataReportProxy: IDataReportProxy? = null
    fun reportCloseP2P(loopcount: Int) {
        val suiSwitch = SwordSwitches.switches7?.get(90)?.toInt() ?: 0
        if (suiSwitch shr 4 and 1 > 0) {
            val suiProxy = SwordProxy.proxyOneArg(loopcount, this, 67925)
            if (suiProxy.isSupported) return
        }
        val data = Bundle()
        // The count is stored as text, so 3 becomes "3".
        data.putString("playErrorTimes", loopcount.toString())
        reportData("closeP2P", data)
    }

    fun setDataReportProxy(dataReport: IDataReportProxy) {
        val suiSwitch = SwordSwitches.switches7?.get(90)?.toInt() ?: 0
        if (suiSwitch shr 2 and 1 > 0) {
            val suiProxy = SwordProxy.proxyOneArg(dataReport, this, 67923)
            if (suiProxy.isSupported) return
        }
        if (ProcessUtil.isMainProcess(UtilContext.getApp())) {
            dataReportProxy = dataReport
        }
    }

    private fun reportData(eventCode: String, bundle: Bundle) {
        val suiSwitch = SwordSwitches.switches7?.get(90)?.toInt() ?: 0
        if (suiSwitch shr 3 and 1 > 0) {
            val suiProxy = SwordProxy.proxyMoreArgs(arrayOf<Any>(eventCode, bundle), this, 67924)
            if (suiProxy.isSupported) return
        }
        try {
            // If either reporter throws an Exception, it is logged and not rethrown, and the info
            // log below is skipped.
            dataReportProxy?.reportData(eventCode, bundle) ?: QQPlayerServiceNew.getSpecialNeedImpl().reportData(eventCode, bundle)
            SDKLog.info("PlayerReport", "dataReport eventCode = $eventCode, bundle = $bundle")
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/PlayerReport", "dataReport")
            MLog.i("PlayerReport", e.toString())
        }
    }
}
