/*
 * Handles a tap on the settings entry: it reports a click statistic, then opens SettingsFragment
 * through the shared navigation proxy.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.SettingsFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

internal object SettingsEntryClick : () -> Unit {
    override fun invoke() {
        ClickStatistics.obtainByType(1011210).report()
        NavControllerProxy.navigate(SettingsFragment::class.java)
    }
}
