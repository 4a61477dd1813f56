package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v3.fragment.setting.SettingTrafficFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

/**
 * 跳转流量限额设置页（统计 1021284）。
 */
internal val goToTrafficSettings: () -> Unit = {
    ClickStatistics.obtainByType(1021284).submit()
    NavControllerProxy.navigateTo(SettingTrafficFragment::class.java)
}
