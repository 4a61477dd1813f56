/*
 * Handles the server reply to a single perf report upload, passing the report's own status as the
 * code in every callback call. Transport errors, non-200 statuses, a failed FireEye-Version or
 * status header, an empty body or an undecodable PerfResponsePkg each end in callback.onResult
 * with a message or a Throwable. Only a fully checked 200 reply whose decoded package status is 0
 * calls onProgress with that report status.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfResponsePkg
import com.lordaren.fireeye.lib.base.report.IReporter
import com.lordaren.fireeye.lib.base.report.ReportData

/**
 * reportData is kept only to read its status for the callback; the encoded bytes bs go to
 * ReporterUpload along with a fixed endpoint.
 */
class PerfReportUpload(bs: ByteArray?, private val reportData: ReportData, private val callback: IReporter.ReportCallback?) : ReporterUpload("https://report.upload.example/api/v1/perf", bs) {

    override fun onResult(headers: Map<String, String>?, bs: ByteArray?, status: Int?, err: Throwable?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[694].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(headers, bs, status, err), this, 72758).isSupported) {
            return
        }
        if (err != null) {
            callback?.onResult(status, null, reportData.status, err)
            return
        }

        when (status) {
            200 -> {
                try {
                    // Checks run in the order header version, status header, body, decoding, and
                    // the first failure returns with its own message.
                    if (!verifyHeaders(headers)) {
                        callback?.onResult(status, "check header failed", reportData.status, null)
                        return
                    }
                    if (!checkStatus(headers)) {
                        callback?.onResult(status, "check Status failed", reportData.status, null)
                        return
                    }
                    if (bs == null || bs.isEmpty()) {
                        callback?.onResult(status, "response body is null or empty", reportData.status, null)
                        return
                    }

                    // A null result and a nonzero package status are reported with the same
                    // decode-failure message.
                    val getData = ProtocolHelper.decodeJceStruct(bs, PerfResponsePkg::class.java)
                    if (getData != null && getData.status.toInt() == 0) {
                        callback?.onProgress(reportData.status)
                    } else {
                        callback?.onResult(status, "decode to PerfResponsePkg failed", reportData.status, null)
                    }
                } catch (e: Throwable) {
                    // Exceptions from the checks or from decoding are logged and handed to the
                    // callback with the report status.
                    FireEyeLog.errorThrowable(TAG, "[dealResp] err=", e)
                    callback?.onResult(status, null, reportData.status, e)
                }
            }
            else -> callback?.onResult(status, null, reportData.status, null)
        }
    }

    /**
     * Follows the same rule as the batch class: the key Fireeye-Version is matched in any case,
     * and its value must start with fireeye after lowercasing; empty or null headers fail at once.
     */
    private fun verifyHeaders(headers: Map<String, String>?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[695].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(headers, this, 72767)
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
        if (switches7 != null && (switches7[696].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(headers, this, 72769)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Key lookup is exact: status is tried before Status, and any other spelling leaves
        // statusStr null.
        val statusStr = when {
            headers != null && headers.containsKey("status") -> headers["status"]
            headers != null && headers.containsKey("Status") -> headers["Status"]
            else -> null
        }
        // A statusStr of "0" gives true; null gives false through the elvis; a non-numeric value
        // throws into the catch in onResult.
        return statusStr?.toInt()?.let { it == 0 } ?: false
    }

    companion object {
        private const val TAG = "PerfReportUpload"
    }
}
