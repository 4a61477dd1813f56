/*
 * Handles the day/night shortcut by recording a click statistic and then navigating to
 * DayNightFragment without arguments.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

private object MineOpenDayNight : () -> Unit {

    override fun invoke() {
        // The statistic is sent before navigating.
        ClickStatistics.obtainByType(1011208).report()
        NavControllerProxy.navigate(DayNightFragment::class.java)
    }
}
