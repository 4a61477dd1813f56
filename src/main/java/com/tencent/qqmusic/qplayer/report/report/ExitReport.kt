/*
 * Reports usage time when the app changes state, with "bg" set to "0" for foreground and "1" for
 * background. Each function first checks its switches bit. It returns without reporting when
 * SwordProxy reports the call as supported. The two paths read different durations from
 * UsageStatsManager.
 */
package com.tencent.qqmusic.qplayer.report.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.openapisdk.business_common.report.UsageStatsManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ExitReport : BaseReport("appexit", "") {
    companion object {
        fun reportForeground() {
            val enabledReport =
                SwordSwitches.switches4?.let { it[1302].toInt() shr 1 and 1 } ?: 0
            if (enabledReport > 0) {
                if (SwordProxy.proxyOneArg(null, this, 44018).isSupported) {
                    return
                }
            }

            val lastUsageDuration: Long = UsageStatsManager.getLastUsageDuration()
            // Durations of zero or less are not reported, so no ExitReport is built.
            if (lastUsageDuration > 0L) {
                ExitReport().apply {
                    addLong("event_dt", lastUsageDuration)
                    addString("bg", "0")
                }.report()
            }
        }

        fun reportBackground() {
            val enabledReport =
                SwordSwitches.switches4?.let { it[1302].toInt() and 1 } ?: 0
            if (enabledReport > 0) {
                if (SwordProxy.proxyOneArg(null, this, 44017).isSupported) {
                    return
                }
            }

            // This path uses the once duration, not the last usage duration that reportForeground
            // reads.
            val duration: Long = UsageStatsManager.getOnceDuration()
            if (duration > 0L) {
                ExitReport().apply {
                    addLong("event_dt", duration)
                    addString("bg", "1")
                }.report()
            }
        }
    }
}
