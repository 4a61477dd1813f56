/*
 * A singleton no-argument function object: invoking it submits a fixed-type click statistic, then
 * navigates to CleanCacheFragment with no arguments.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.common.CleanCacheFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

object PortraitCleanCacheAction : () -> Unit {
    override fun invoke() {
        ClickStatistics.obtainByType(1011212).submit()
        NavControllerProxy.navigate(CleanCacheFragment::class.java)
    }
}
