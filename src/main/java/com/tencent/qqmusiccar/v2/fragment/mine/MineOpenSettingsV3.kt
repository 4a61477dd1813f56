/*
 * Reports its own click type, then navigates to SettingsV3Fragment with no arguments, unlike
 * MineOpenSettings.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

private object MineOpenSettingsV3 : () -> Unit {

    override fun invoke() {
        // Reporting happens first, before the navigation call.
        ClickStatistics.obtainByType(1011210).report()
        NavControllerProxy.navigate(SettingsV3Fragment::class.java)
    }
}
