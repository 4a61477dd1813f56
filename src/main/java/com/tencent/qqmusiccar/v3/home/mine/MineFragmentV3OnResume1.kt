/*
 * Reports one exposure statistic with a fixed ID each time it is called.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccommon.statistics.ExposureStatistics

/**
 * 对进入我的界面进行统计
 */
suspend fun mineFragmentV3OnResume1() {
    val statistics = ExposureStatistics.with(5009875)
    statistics.report()
}
