/*
 * Handles the server reply to a batched perf upload sent to a fixed endpoint. onResult receives
 * the response headers, body, HTTP status and any transport error, and reports to the callback:
 * failures go through onResult, always with code -910910 because a list carries no single status,
 * and success goes through onProgress(-1). A 200 reply counts as success only after the
 * FireEye-Version header, the status header, a non-empty body and a decoded PerfResponsePkg with
 * status 0 all pass, in that order.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfResponsePkg
import com.lordaren.fireeye.lib.base.report.IReporter
import com.lordaren.fireeye.lib.base.report.ReportData

class PerfReportListUpload(bs: ByteArray?, private val reportData: List<ReportData>, private val callback: IReporter.ReportCallback?) : ReporterUpload("https://report.upload.example/api/v1/perf", bs) {

    override fun onResult(headers: Map<String, String>?, bs: ByteArray?, status: Int?, err: Throwable?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[694].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(headers, bs, status, err), this, 72753).isSupported) {
            return
        }
        // A transport error takes precedence over any status or body that came with it.
        if (err != null) {
            callback?.onResult(status, null, -910910, err)
            return
        }

        // Any status other than 200, including null, fails with no message and no Throwable.
        when (status) {
            200 -> {
                try {
                    if (!verifyHeaders(headers)) {
                        callback?.onResult(status, "check header failed", -910910, null)
                        return
                    }
                    if (!checkStatus(headers)) {
                        callback?.onResult(status, "check Status failed", -910910, null)
                        return
                    }
                    if (bs == null || bs.isEmpty()) {
                        callback?.onResult(status, "response body is null or empty", -910910, null)
                        return
                    }

                    val getData = ProtocolHelper.decodeJceStruct(bs, PerfResponsePkg::class.java)
                    // Success is reported through onProgress, not onResult, and each path makes a
                    // single callback call.
                    if (getData != null && getData.status.toInt() == 0) {
                        callback?.onProgress(-1)
                    } else {
                        callback?.onResult(status, "decode to PerfResponsePkg failed", -910910, null)
                    }
                } catch (e: Throwable) {
                    // Thrown errors, such as a non-numeric status header in checkStatus, are
                    // logged and passed to the callback as the Throwable.
                    FireEyeLog.errorThrowable(TAG, "[dealResp] err=", e)
                    callback?.onResult(status, null, -910910, e)
                }
            }
            else -> callback?.onResult(status, null, -910910, null)
        }
    }

    /**
     * Passes only when some header key equals Fireeye-Version in any letter case and its value
     * starts with fireeye in any case; for example, FireEye/2.1 passes and 2.1 fails.
     */
    private fun verifyHeaders(headers: Map<String, String>?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[694].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(headers, this, 72754)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (headers.isNullOrEmpty()) {
            return false
        }
        // The key lookup for "Fireeye-Version" ignores letter case.
        val version = headers.entries.firstOrNull { it.key.equals("Fireeye-Version", ignoreCase = true) }?.value
        if (version == null) {
            FireEyeLog.warn(TAG, "[verifyHeaders] Header does not contain 'FireEye-Version'")
            return false
        }
        if (version.lowercase().startsWith("fireeye")) {
            return true
        }
        FireEyeLog.warn(TAG, "[verifyHeaders] header[\"FireEye-Version\"]=$version")
        return false
    }

    private fun checkStatus(headers: Map<String, String>?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[694].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(headers, this, 72755)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Only the exact keys status and Status are tried, lowercase first, so a header named
        // STATUS counts as missing.
        val statusStr = when {
            headers != null && headers.containsKey("status") -> headers["status"]
            headers != null && headers.containsKey("Status") -> headers["Status"]
            else -> null
        }
        // A value of "0" gives true, "3" gives false, a missing header gives false, and "ok"
        // throws a NumberFormatException up to onResult.
        return statusStr?.toInt()?.let { it == 0 } ?: false
    }

    companion object {
        /**
         * Uses the same tag string as PerfReportUpload, so log lines from both classes carry one
         * tag.
         */
        private const val TAG = "PerfReportUpload"
    }
}
