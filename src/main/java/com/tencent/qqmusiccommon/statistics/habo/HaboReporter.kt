package com.tencent.qqmusiccommon.statistics.habo

import com.tencent.qqmusic.innovation.common.util.Util4Common
import com.tencent.qqmusiccommon.statistics.VelocityStatistics

/**
 * Always reports immediately with empty extra data, since flag 0 bypasses the sampling check.
 */
fun reportSimple(excid: Int, actionID: Int) {
    reportWithExtra(excid, actionID, "", 0)
}

/**
 * 上报
 * @param flag 为 0 时直接上报，否则由 [Util4Common.shouldReport] 决定是否上报
 */
fun reportWithExtra(excid: Int, actionID: Int, extraData: String, flag: Int) {
    if (flag == 0 || Util4Common.shouldReport(flag)) {
        val statistics = VelocityStatistics(
            70,
            excid.toLong(),
            actionID,
            extraData
        )
        // Sent with the builder's usual session and common params besides the four values.
        statistics.endBuild()
    }
}
