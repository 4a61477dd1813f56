/*
 * Counts a click through ClickStatistics and then opens the clean-cache screen through the shared
 * navigation proxy.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.common.CleanCacheFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

private object MineOpenCleanCache : () -> Unit {

    override fun invoke() {
        // The report runs before navigation is attempted.
        ClickStatistics.obtainByType(1011212).report()
        NavControllerProxy.navigate(CleanCacheFragment::class.java)
    }
}
