package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.about.AboutFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

/**
 * 打开"关于"页（带点击统计）。
 */
internal val openAboutWithStats: () -> Unit = {
    ClickStatistics.obtainByType(1011638)
        .addInt7(10)
        .submit()
    ClickStatistics.obtainByType(1019262).submit()
    NavControllerProxy.navigateTo(AboutFragment::class.java)
}
