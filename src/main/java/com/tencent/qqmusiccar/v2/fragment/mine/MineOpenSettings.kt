/*
 * Opens SettingsFragment after reporting a click, passing a mode argument in the navigation
 * bundle.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.os.Bundle
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.SettingsFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

private object MineOpenSettings : () -> Unit {

    override fun invoke() {
        ClickStatistics.obtainByType(1011209).report()
        val bundle = Bundle()
        // Mode 2 goes under key_mode, so the screen receives it as an argument; the other
        // shortcuts shown here pass no bundle.
        bundle.putInt("key_mode", 2)
        NavControllerProxy.navigate(SettingsFragment::class.java, args = bundle)
    }
}
