package com.tencent.bootloader

import android.os.SystemClock
import com.tencent.bootloader.bootmonitor.BootScheduledExecutorService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * One piece of startup work. A task runs once, after every task it depends on has finished.
 *
 * By default a task runs on the executor set in [BootLoaderConfig]. A [syncTask] runs on the
 * thread that finds it ready instead (the thread that starts the project, for a task without
 * dependencies), and a [isMainTask] runs on the main thread.
 *
 * @param mName the task's name in logs and monitor reports
 * @param waitFinish when true, starting the task's project (if the project waits) does not return
 * before this task has finished
 * @param process the process the task belongs to, or [ALL_PROCESS]; in another process the task is
 * skipped and counts as finished at once
 * @param priority the Android thread priority the task runs with on a background thread
 */
abstract class Task(
    val mName: String,
    val waitFinish: Boolean = false,
    var process: String = ALL_PROCESS,
    var priority: Int = 0
) : Runnable {

    /**
     * Runs on the thread that finds the task ready instead of on the executor.
     */
    var syncTask = false

    /**
     * Runs on the main thread.
     */
    var isMainTask = false

    private var timeOut = 0

    @Volatile
    private var state = STATE_IDLE

    @Volatile
    private var startTime = 0L

    @Volatile
    private var endTime = 0L

    private val started = AtomicBoolean(false)
    private val finished = CountDownLatch(1)

    internal val dependencies = ArrayList<Task>()
    internal val dependents = ArrayList<Task>()
    private val unfinishedDependencies = AtomicInteger()
    private val delivered = AtomicBoolean(false)

    internal var project: Project? = null

    /**
     * The work of the task.
     */
    abstract override fun run()

    /**
     * Expected run time in milliseconds; when above 0 the monitor reports slower runs.
     */
    fun setTimeOut(timeOut: Int) {
        this.timeOut = timeOut
    }

    fun timeout(): Int = timeOut

    fun isRunning(): Boolean = state == STATE_RUNNING

    fun isFinished(): Boolean = finished.count == 0L

    /**
     * Milliseconds the task has run so far, or ran in all once finished; 0 before it starts.
     */
    fun runDuration(): Long {
        val start = startTime
        if (start == 0L) return 0L
        val end = if (endTime != 0L) endTime else SystemClock.elapsedRealtime()
        return end - start
    }

    /**
     * Runs the task at once on the calling thread, outside any project. A task performs at most
     * once, so a later start (or a project reaching it) does not run it again.
     */
    fun start() {
        perform(true)
    }

    internal fun dependOn(task: Task) {
        if (!dependencies.contains(task)) {
            dependencies.add(task)
            task.dependents.add(this)
        }
    }

    internal fun resetDependencies() {
        unfinishedDependencies.set(dependencies.size)
        delivered.set(false)
    }

    internal fun awaitFinish() {
        finished.await()
    }

    /**
     * Runs the task, or only marks it finished when [runHere] is false, and returns the dependents
     * that now have all their dependencies finished. A task performs at most once.
     */
    internal fun perform(runHere: Boolean): List<Task> {
        if (!started.compareAndSet(false, true)) {
            // Already run, e.g. by start() before its project began: its dependents are still told once.
            return if (isFinished()) deliverFinish() else emptyList()
        }
        if (runHere) {
            startTime = SystemClock.elapsedRealtime()
            state = STATE_RUNNING
            BootScheduledExecutorService.checkTaskRun(this)
            try {
                run()
            } catch (t: Throwable) {
                // A failed task still counts as finished, so the tasks after it run.
                BootLoaderConfig.logger()?.e(TAG, "task $mName failed")
                BootLoaderConfig.logger()?.e(TAG, t)
            }
            endTime = SystemClock.elapsedRealtime()
            state = STATE_FINISHED
            BootScheduledExecutorService.reportTaskRunTime(this)
            if (BootLoaderConfig.isDebug()) {
                BootLoaderConfig.logger()?.i(TAG, "task $mName ran ${runDuration()} ms on ${Thread.currentThread().name}")
            }
        } else {
            state = STATE_FINISHED
            if (BootLoaderConfig.isDebug()) {
                BootLoaderConfig.logger()?.i(TAG, "task $mName skipped, it runs in process $process")
            }
        }
        finished.countDown()
        val ready = deliverFinish()
        project?.onTaskFinished()
        return ready
    }

    private fun deliverFinish(): List<Task> {
        if (!delivered.compareAndSet(false, true)) return emptyList()
        return dependents.filter { it.unfinishedDependencies.decrementAndGet() == 0 }
    }

    override fun toString(): String = "Task($mName)"

    companion object {
        /**
         * The process value of a task that runs in every process.
         */
        const val ALL_PROCESS = "ALL_PROCESS"

        private const val TAG = "BootLoader#Task"
        private const val STATE_IDLE = 0
        private const val STATE_RUNNING = 1
        private const val STATE_FINISHED = 2
    }
}
