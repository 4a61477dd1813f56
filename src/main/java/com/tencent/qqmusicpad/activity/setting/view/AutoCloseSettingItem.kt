package com.tencent.qqmusicpad.activity.setting.view

import androidx.compose.runtime.Composable
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusicpad.business.schedulestop.ScheduleStopTimeSelectionFragment

/** The settings' timed-stop row: it opens the page that chooses when the music stops. */
@Composable
fun AutoCloseSettingItem() {
    SettingItemWithRightArrow("定时关闭") {
        NavControllerProxy.navigate(ScheduleStopTimeSelectionFragment::class.java)
    }
}
