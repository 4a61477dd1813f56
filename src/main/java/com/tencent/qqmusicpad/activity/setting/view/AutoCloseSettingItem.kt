package com.tencent.qqmusicpad.activity.setting.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.tencent.qqmusiccar.business.schedulestop.ScheduleStopAbility
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusicpad.business.schedulestop.ScheduleStopTimeSelectionFragment

/** The settings' timed-stop row: it opens the page that chooses when the music stops. */
@Composable
fun AutoCloseSettingItem() {
    SettingItemWithRightArrow("定时关闭") {
        NavControllerProxy.navigate(ScheduleStopTimeSelectionFragment::class.java)
    }
}

/**
 * The settings' timed-stop switch: on while a stop is set; turning it on opens the page that
 * chooses when the music stops, turning it off cancels the stop.
 */
@Composable
fun AutoCloseSettingItemWithSwitch() {
    val state by ScheduleStopAbility.getStateFlow().collectAsState()
    SettingItemWithSwitch("定时关闭", state.first) { on ->
        if (on) {
            NavControllerProxy.navigate(ScheduleStopTimeSelectionFragment::class.java)
        } else {
            ScheduleStopAbility.cancelSchedule()
        }
    }
}
