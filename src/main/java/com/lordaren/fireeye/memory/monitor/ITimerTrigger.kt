/*
 * Receives each monitor as it is attached through AbstractTimerMonitor.attachTrigger.
 */
package com.lordaren.fireeye.memory.monitor

internal interface ITimerTrigger {

    fun onAttach(monitor: ITimerMonitor)
}
