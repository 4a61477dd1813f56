/*
 * Being an ITaskRunMonitor itself, it can wrap another monitor wherever one is expected. Each
 * override makes exactly one call on monitor, so an exception thrown by the wrapped monitor
 * reaches the caller. In the project callbacks, the parameter named task carries the project name.
 */
package com.tencent.bootloader.bootmonitor

/**
 * Every callback is passed on unchanged to the monitor given at construction.
 */
class BootStateMonitor(private val monitor: ITaskRunMonitor) : ITaskRunMonitor {

    override fun onProjectWaitTimeout(task: String, duration: Int) {
        monitor.onProjectWaitTimeout(task, duration)
    }

    override fun onTaskRunTimeout(task: String, duration: Int) {
        monitor.onTaskRunTimeout(task, duration)
    }

    override fun onProjectRunTimeout(task: String, duration: Int) {
        monitor.onProjectRunTimeout(task, duration)
    }

    override fun onProjectRunSlow(task: String, duration: Int) {
        monitor.onProjectRunSlow(task, duration)
    }

    override fun onTaskRunSlow(task: String, duration: Int) {
        monitor.onTaskRunSlow(task, duration)
    }

    override fun onTaskRunStillRunning(task: String, duration: Int) {
        monitor.onTaskRunStillRunning(task, duration)
    }
}
