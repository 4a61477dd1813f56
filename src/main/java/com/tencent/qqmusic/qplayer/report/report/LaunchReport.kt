/*
 * Builds app start reports, one kind per factory, and each carries the free storage measured when
 * the instance is created. The constructor is private, so instances come only from the factories.
 * The factories set start_type and defer to SwordProxy when their switches bit is set and the call
 * is supported.
 */
package com.tencent.qqmusic.qplayer.report.report

import androidx.annotation.WorkerThread
import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.qplayer.baselib.util.StorageUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.math.roundToLong

class LaunchReport private constructor() : BaseReport("appstart", "event_miniplayerstart") {

    init {
        // roundToLong applies only to the divisor, so the available bytes are divided by 1048576.
        values["sd_card_volume"] =
                (StorageUtils.getAvailableBytes() / 1048576.0.roundToLong())
                    .toString()
    }

    companion object {
        /**
         * Building the report reads available storage, and the annotation restricts callers to
         * worker threads.
         */
        @WorkerThread
        fun createNormalStart(): LaunchReport {
            val enabledReport =
                SwordSwitches.switches4?.let { it[1302].toInt() shr 7 and 1 } ?: 0
            if (enabledReport > 0) {
                SwordProxy.proxyOneArg(null, this, 44024).takeIf { it.isSupported }
                    ?.let { return it.result as LaunchReport }
            }

            return LaunchReport().apply {
                // 1:正常启动
                values["start_type"] = "1"
            }
        }

        @WorkerThread
        fun createSecondaryStart(): LaunchReport {
            // Unlike the normal start, this factory checks bit 0 of element 1303.
            val enabledReport =
                SwordSwitches.switches4?.let { it[1303].toInt() and 1 } ?: 0
            if (enabledReport > 0) {
                SwordProxy.proxyOneArg(null, this, 44025).takeIf { it.isSupported }
                    ?.let { return it.result as LaunchReport }
            }

            return LaunchReport().apply {
                //  2:二次唤起
                values["start_type"] = "2"
            }
        }
    }
}
