/*
 * A singleton no-argument function object: invoking it submits a fixed-type click statistic, then
 * navigates to SettingsFragment with a Bundle whose key_mode is set to 2.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.os.Bundle
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.SettingsFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

object PortraitSettingsAction : () -> Unit {
    override fun invoke() {
        ClickStatistics.obtainByType(1011209).submit()
        val bundle = Bundle().apply {
            putInt("key_mode", 2)
        }
        NavControllerProxy.navigate(SettingsFragment::class.java, bundle)
    }
}
