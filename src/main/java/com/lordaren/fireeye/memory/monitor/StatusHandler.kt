/*
 * On any message, collects one status sample then queues the next; a null callback ends the cycle.
 */
package com.lordaren.fireeye.memory.monitor

import android.os.Handler
import android.os.Looper
import android.os.Message

class StatusHandler(private val monitor: StatusMonitor, looper: Looper) : Handler(looper) {
    override fun handleMessage(message: Message) {
        if (monitor.callback == null) {
            return
        }
        monitor.collectStatus()
        monitor.scheduleNext()
    }
}
