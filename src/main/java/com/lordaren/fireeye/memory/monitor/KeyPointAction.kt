/*
 * Invoking it reschedules the monitor's periodic collection, then samples status immediately.
 */
package com.lordaren.fireeye.memory.monitor

class KeyPointAction {

    lateinit var monitor: StatusMonitor

    operator fun invoke() {
        monitor.scheduleNext()
        monitor.collectStatus()
    }
}
