/*
 * Turns report data into an encoded perf request package and posts an upload task to the given
 * Handler, one ReportData per task or a whole list per task. Each method can first be taken over
 * through SwordProxy when its switch bit is set. A true return only means the task was queued; the
 * outcome of the upload reaches the callback later from the posted task.
 */
package com.lordaren.fireeye.lib.base.report.upload

import android.os.Handler
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.report.IReporter
import com.lordaren.fireeye.lib.base.report.ReportData

class FireEyeNetReporter(private val handler: Handler) : IReporter {

    override fun report(data: ReportData, callback: IReporter.ReportCallback?): Boolean {
        val switches7 = SwordSwitches.switches7
        // If bit 5 of switches7[690] is set and SwordProxy reports the call as supported, its
        // result is returned and the normal path is skipped.
        if (switches7 != null && (switches7[690].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(data, callback), this, 72726)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A null package means nothing is posted, the callback is never invoked and false is
        // returned.
        ProtocolHelper.buildPerfRequestPkg(Global.application, listOf(data))?.let {
            handler.post(PerfReportUpload(ProtocolHelper.encodeJceStruct(it), data, callback))
            return true
        }
        return false
    }

    override fun reportBatch(
        list: List<ReportData>, callback: IReporter.ReportCallback?
    ): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[691].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(list, callback), this, 72729)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        ProtocolHelper.buildPerfRequestPkg(Global.application, list)?.let {
            handler.post(PerfReportListUpload(ProtocolHelper.encodeJceStruct(it), list, callback))
            return true
        }
        return false
    }
}
