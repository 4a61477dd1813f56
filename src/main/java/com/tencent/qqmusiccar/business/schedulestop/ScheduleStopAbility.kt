/*
 * Acts as a global entry point that forwards each call to a replaceable implementation, which
 * starts as the disabled default; a flow obtained before setAbility stays bound to the earlier
 * implementation.
 */
package com.tencent.qqmusiccar.business.schedulestop

import kotlinx.coroutines.flow.StateFlow

object ScheduleStopAbility : IScheduleStopAbility {

    override fun isEnabled(): Boolean {
        return ability.isEnabled()
    }

    override fun getStateFlow(): StateFlow<Pair<Boolean, Long>> {
        return ability.getStateFlow()
    }

    override fun cancelSchedule() {
        ability.cancelSchedule()
    }

    private var ability: IScheduleStopAbility = DefaultScheduleStopAbility()

    /**
     * Replacing the implementation does not call init, so init must be invoked afterwards to reach
     * the new one.
     */
    fun setAbility(ability: IScheduleStopAbility) {
        this.ability = ability
    }

    override fun init() {
        ability.init()
    }
}
