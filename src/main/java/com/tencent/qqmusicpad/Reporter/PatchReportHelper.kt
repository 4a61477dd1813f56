/*
 * Sends patch lifecycle analytics as BaseReport events in the "common" category. Each reportPatch
 * helper turns its arguments into a map of strings and passes it to reportEvent, which logs the
 * event code and then calls sendReport to build, fill and send the report. Failures are caught at
 * both levels and only logged, so reporting never throws to the caller.
 */
package com.tencent.qqmusicpad.Reporter

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.report.BaseReport

object PatchReportHelper {

    /**
     * This generates a Java overload that omits isImmediate and uses false for it.
     */
    @JvmOverloads
    fun reportEvent(eventCode: String, params: Map<String, String>, isImmediate: Boolean = false) {
        try {
            MLog.i("TinkerReportHelper", "eventCode = $eventCode")
            sendReport(eventCode, params, isImmediate)
        } catch (e: Exception) {
            MLog.e("TinkerReportHelper", "", e)
        }
    }

    private fun sendReport(eventCode: String, params: Map<String, String>, isImmediate: Boolean) {
        try {
            val e = BaseReport("common", eventCode, isImmediate)
            for ((key, value) in params) {
                e.putParam(key, value)
            }
            e.report()
        } catch (e: Throwable) {
            MLog.e("TinkerReportHelper", "reportTDW error: $e")
        }
    }

    fun reportPatchDownload(isSuccess: Boolean, resultState: Int,
                            respCode: Int, errorCode: Int, patchVersion: String,
                            patchMD5: String, patchType: Int
    ) {
        // Booleans become "true" or "false" and ints become decimal text, so resultState 3 is sent
        // as "3".
        val map = mapOf("isSuccess" to isSuccess.toString(), "resultState" to resultState.toString(),
                "respCode" to respCode.toString(), "errorCode" to errorCode.toString(),
                "patchVersion" to patchVersion, "patchMD5" to patchMD5, "patchType" to patchType.toString())
        reportEvent("patchDownload", map)
    }

    fun reportPatchLoadError(loadResult: Int, patchType: Int) {
        val map = mapOf("action" to "result", "errorCode" to loadResult.toString(), "patchType" to patchType.toString())
        reportEvent("patchLoad", map)
    }

    fun reportPatchUnloadError(error: Int, patchType: Int) {
        val map = mapOf("action" to "result", "errorCode" to error.toString(), "patchType" to patchType.toString())
        reportEvent("patchUnload", map)
    }

    /**
     * This shares the "patchLoad" code with reportPatchLoadError; the two are told apart by
     * whether the event carries isSuccess or errorCode.
     */
    fun reportPatchLoadResult(isSucceed: Boolean, patchType: Int) {
        val map = mapOf("action" to "result", "isSuccess" to isSucceed.toString(), "patchType" to patchType.toString())
        reportEvent("patchLoad", map)
    }

}
