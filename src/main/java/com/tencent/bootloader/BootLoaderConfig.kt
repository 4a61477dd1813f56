package com.tencent.bootloader

import com.tencent.bootloader.bootmonitor.ITaskRunMonitor
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Settings shared by every [BootManager]: logging, the executor that runs background tasks and the
 * optional run-time monitor.
 */
object BootLoaderConfig {

    @Volatile
    private var debugEnabled = false

    @Volatile
    private var log: ILogInterface? = null

    @Volatile
    private var taskExecutor: Executor? = null

    /**
     * Used only when no executor was set.
     */
    private val defaultExecutor by lazy {
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors().coerceAtLeast(2))
    }

    /**
     * Receives slow and timed-out projects and tasks; reports are made only once it is set.
     */
    lateinit var taskRunMonitor: ITaskRunMonitor

    /**
     * In debug mode every finished task logs its run time and thread.
     */
    fun setDebug(debug: Boolean) {
        debugEnabled = debug
    }

    fun setLogger(logger: ILogInterface) {
        log = logger
    }

    /**
     * The executor that runs the tasks that are neither sync nor main-thread tasks.
     */
    fun setExecutor(executor: Executor) {
        taskExecutor = executor
    }

    fun isMonitorEnabled(): Boolean = ::taskRunMonitor.isInitialized

    internal fun isDebug(): Boolean = debugEnabled

    internal fun logger(): ILogInterface? = log

    internal fun executor(): Executor = taskExecutor ?: defaultExecutor
}
