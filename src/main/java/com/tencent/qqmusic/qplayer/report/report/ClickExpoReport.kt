/*
 * Builds a click or exposure report from a ReportDataBean, copying only the fields that are set
 * and adding page-source info read from Global at build time. The event name given to BaseReport
 * is chosen for each instance by isCarDevice. Both functions first read a bit in
 * SwordSwitches.switches4. When that bit is set and SwordProxy reports the call as supported, they
 * return the proxy's result instead of running the local code.
 */
package com.tencent.qqmusic.qplayer.report.report

import android.text.TextUtils
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.openapisdk.core.report.ReportDataBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * This argument is evaluated on every construction, so each report picks its event key from the
 * device type at that moment.
 */
class ClickExpoReport : BaseReport(
    if (isCarDevice()) "gaode_expclk" else "clkexp",
    "event_miniplayerclkexpo"
) {

    companion object {
        /**
         * The report is only built here and not sent, so callers must send it themselves.
         */
        fun buildReport(reportDataBean: ReportDataBean, isExpo: Boolean): ClickExpoReport {
            // This reads bit 7 of switches4 element 1299. A null switches array gives 0 and skips
            // the proxy.
            val enabledReport =
                SwordSwitches.switches4?.let { it[1299].toInt() shr 7 and 1 } ?: 0
            if (enabledReport > 0) {
                SwordProxy.proxyMoreArgs(arrayOf<Any>(reportDataBean, isExpo), this, 44000)
                    .takeIf { it.isSupported }
                    ?.let { return it.result as ClickExpoReport }
            }

            return ClickExpoReport().also { report ->
                report.addLong("action_id", reportDataBean.actionId)
                report.addInt("action_type", if (isExpo) {
                    2
                } else {
                    1
                })
                report.addString("song_id", reportDataBean.songMid)
                // A null songId is sent as 0 rather than left out.
                report.addLong("content_id", reportDataBean.songId ?: 0)
                val fromInfo = Global.getPageFromApi().getPageFrom()
                // Both source keys are left out when the page-from API has no current value.
                if (fromInfo != null) {
                    report.addInt("source_type", fromInfo.type)
                    report.addString("source_id", fromInfo.itemId)
                }

                // TextUtils.isEmpty is true for both null and "", so either skips the key.
                if (!TextUtils.isEmpty(reportDataBean.trace)) {
                    report.addString("trace", reportDataBean.trace)
                }
                if (!TextUtils.isEmpty(reportDataBean.abt)) {
                    report.addString("abt", reportDataBean.abt)
                }
                if (!TextUtils.isEmpty(reportDataBean.ext)) {
                    report.addString("ext", reportDataBean.ext)
                }

                if (reportDataBean.extra.isNotEmpty()) {
                    report.addExtras(reportDataBean.extra)
                }

                // Each numbered str and int slot is added only when it is non-null, so an unset
                // slot is absent rather than sent as empty or zero.
                reportDataBean.str1?.let {
                    report.addString("str1", it)
                }
                reportDataBean.str2?.let {
                    report.addString("str2", it)
                }
                reportDataBean.str3?.let {
                    report.addString("str3", it)
                }
                reportDataBean.str4?.let {
                    report.addString("str4", it)
                }
                reportDataBean.str5?.let {
                    report.addString("str5", it)
                }

                reportDataBean.int1?.let {
                    report.addInt("int1", it)
                }
                reportDataBean.int2?.let {
                    report.addInt("int2", it)
                }
                reportDataBean.int3?.let {
                    report.addInt("int3", it)
                }
                reportDataBean.int4?.let {
                    report.addInt("int4", it)
                }
                reportDataBean.int5?.let {
                    report.addInt("int5", it)
                }
            }
        }

        /**
         * Bit 6 of the same element gates the proxy. Otherwise, a device type of 1 in the global
         * config counts as a car device.
         */
        private fun isCarDevice(): Boolean {
            val enabledReport =
                SwordSwitches.switches4?.let { it[1299].toInt() shr 6 and 1 } ?: 0
            if (enabledReport > 0) {
                SwordProxy.proxyOneArg(null, this, 43999).takeIf { it.isSupported }
                    ?.let { return it.result as Boolean }
            }
            return Global.getConfig().getDeviceType() == 1
        }
    }
}
