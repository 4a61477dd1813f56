/*
 * Watches boot projects and tasks against their timeouts, but only while
 * BootLoaderConfig.isMonitorEnabled() is true at call time. The check methods schedule one-shot
 * probes that fire after twice the timeout and report only if the project is still waiting or the
 * task still running. The report methods sort a finished duration into a slow band or a timeout
 * band and call BootLoaderConfig.taskRunMonitor. For projects, checkProjectWait records the start
 * time in startTimes and reportProjectRunTime reads and removes it, so checkProjectWait must run
 * first; tasks use their own runDuration() instead.
 */
package com.tencent.bootloader.bootmonitor

import android.os.SystemClock
import com.tencent.bootloader.BootLoaderConfig
import com.tencent.bootloader.Project
import com.tencent.bootloader.Task
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Reports to the configured [ITaskRunMonitor] when a project or task exceeds
 * its timeout (X) or twice its timeout (2X).
 */
object BootScheduledExecutorService {

    /**
     * Created on first use; its single thread runs every scheduled probe in turn, so a slow
     * monitor callback delays the probes after it.
     */
    private val mExecutorService by lazy {
        Executors.newScheduledThreadPool(1)
    }

    private val executor: ScheduledExecutorService
        get() {
            return mExecutorService
        }

    /**
     * save project start run real time
     */
    private val startTimes = ConcurrentHashMap<String, Long>()


    /**
     * check if project wait timeout
     */
    fun checkProjectWait(project: Project?) {
        if (BootLoaderConfig.isMonitorEnabled()) {
            // A null project or a timeout of zero or less records nothing and schedules nothing.
            if ((project?.mTimeout ?: 0) > 0 && project != null) {
                startTimes[project.mName] = SystemClock.elapsedRealtime()
                // The duration reported is 2 × mTimeout, not a measured time; for mTimeout 100 the
                // probe fires after 200 ms and reports 200.
                executor.schedule({
                    if (project.isWaiting()) {
                        BootLoaderConfig.taskRunMonitor?.onProjectWaitTimeout(
                            project.mName,
                            2 * project.mTimeout
                        )
                    }
                }, 2 * project.mTimeout.toLong(), TimeUnit.MILLISECONDS)
            }
        }
    }


    /**
     * check if task run timeout
     */
    fun checkTaskRun(task: Task?) {
        if (BootLoaderConfig.isMonitorEnabled()) {

            if ((task?.timeout() ?: 0) > 0 && task != null) {
                executor.schedule({
                    if (task.isRunning()) {
                        BootLoaderConfig.taskRunMonitor?.onTaskRunTimeout(
                            task.mName,
                            task.timeout() * 2
                        )
                    }
                }, 2 * task.timeout().toLong(), TimeUnit.MILLISECONDS)
            }
        }
    }

    /**
     * check if project run timeout
     */
    fun reportProjectRunTime(project: Project) {
        if (BootLoaderConfig.isMonitorEnabled()) {
            if (project.mTimeout > 0) {
                startTimes[project.mName]?.let {
                    val runTime = SystemClock.elapsedRealtime() - it

                    when {
                        // Example with mTimeout 100: runTime 150 falls in 101..200 and is reported
                        // as slow, 250 is reported as a timeout, and 100 or less reports nothing.
                        runTime in (project.mTimeout + 1)..(project.mTimeout * 2) -> {
                            BootLoaderConfig.taskRunMonitor.onProjectRunSlow(project.mName, runTime.toInt())
                        }
                        runTime > project.mTimeout * 2 -> {
                            BootLoaderConfig.taskRunMonitor.onProjectRunTimeout(project.mName, runTime.toInt())
                        }
                    }
                    // The entry is removed whether or not a callback ran, so a second report
                    // without a new checkProjectWait does nothing.
                    startTimes.remove(project.mName)
                }
            }
        }
    }

    /**
     * check if task run timeout
     */
    fun reportTaskRunTime(task: Task) {
        if (BootLoaderConfig.isMonitorEnabled()) {
            if (task.timeout() > 0) {
                val runTime = task.runDuration().toInt()
                when {
                    // Example with timeout 100: 150 calls onTaskRunStillRunning, 250 calls
                    // onTaskRunSlow, and 100 or less calls nothing.
                    runTime in (task.timeout() + 1)..(task.timeout() * 2) -> {
                        BootLoaderConfig.taskRunMonitor.onTaskRunStillRunning(task.mName, runTime)
                    }
                    runTime > task.timeout() * 2 -> {
                        BootLoaderConfig.taskRunMonitor.onTaskRunSlow(task.mName, runTime)
                    }
                }
            }
        }
    }
}
