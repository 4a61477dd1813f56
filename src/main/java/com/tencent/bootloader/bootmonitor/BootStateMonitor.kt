package com.tencent.bootloader.bootmonitor

/**
 * Every callback is passed on unchanged; calling one before monitor is set throws
 * UninitializedPropertyAccessException.
 */
class BootStateMonitor : ITaskRunMonitor {
    private lateinit var monitor: ITaskRunMonitor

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
