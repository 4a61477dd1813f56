/*
 * Acts as a disabled fallback: it always reports disabled, exposes a flow fixed at (false, 0) and
 * ignores cancel.
 */
package com.tencent.qqmusiccar.business.schedulestop

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DefaultScheduleStopAbility : IScheduleStopAbility {
    override fun isEnabled() = false

    /**
     * Nothing in this class writes to the flow, so it stays at its initial pair.
     */
    private val stateFlow = MutableStateFlow(false to 0L)
    override fun getStateFlow(): StateFlow<Pair<Boolean, Long>>{
        return stateFlow
    }

    override fun cancelSchedule() {
    }
}
