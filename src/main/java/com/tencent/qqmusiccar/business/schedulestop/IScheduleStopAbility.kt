/*
 * Defines the schedule-stop contract; init is optional and does nothing unless an implementation
 * overrides it.
 */
package com.tencent.qqmusiccar.business.schedulestop

import kotlinx.coroutines.flow.StateFlow

/**
 * 定时停止的能力接口
 */

interface IScheduleStopAbility {
    fun isEnabled(): Boolean
    fun getStateFlow(): StateFlow<Pair<Boolean, Long>>
    fun cancelSchedule()
    fun init() {
    }

}
