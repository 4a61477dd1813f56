/*
 * Lets each timer monitor register itself with a trigger through onAttach.
 */
package com.lordaren.fireeye.memory.monitor

internal abstract class AbstractTimerMonitor : ITimerMonitor {

    fun attachTrigger(trigger: ITimerTrigger) {
        trigger.onAttach(this)
    }
}
