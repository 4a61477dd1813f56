/*
 * Reports one exposure statistic event on each call to report(). The class keeps no state.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccommon.statistics.ExposureStatistics

internal class ExposureReporter {

    fun report() {
        ExposureStatistics.obtainByType(5009875).report()
    }
}
