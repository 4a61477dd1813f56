package com.tencent.bootloader

import java.util.concurrent.atomic.AtomicInteger

/**
 * A named group of tasks with their dependencies, made by [ProjectBuilder] and started by
 * [BootManager]. A project has finished when all its tasks have.
 *
 * @param waitFinish when true, starting the project does not return before its tasks marked
 * [Task.waitFinish] have finished
 */
class Project internal constructor(
    val mName: String,
    val waitFinish: Boolean,
    internal val tasks: List<Task>
) {
    /**
     * Expected time in milliseconds from the start request to the end; when above 0 the monitor
     * reports slower projects.
     */
    var mTimeout = 0

    @Volatile
    private var state = STATE_CREATED

    private val unfinishedTasks = AtomicInteger(tasks.size)

    internal var onFinished: (() -> Unit)? = null

    init {
        tasks.forEach { it.project = this }
    }

    /**
     * True while the project waits for the projects it was started after.
     */
    fun isWaiting(): Boolean = state == STATE_WAITING

    fun isFinished(): Boolean = state == STATE_FINISHED

    internal fun markWaiting(): Boolean {
        synchronized(this) {
            if (state != STATE_CREATED) return false
            state = STATE_WAITING
            return true
        }
    }

    /**
     * Moves the project to running; false if it already runs or ran.
     */
    internal fun begin(): Boolean {
        synchronized(this) {
            if (state != STATE_CREATED && state != STATE_WAITING) return false
            state = STATE_RUNNING
        }
        tasks.forEach { it.resetDependencies() }
        if (tasks.isEmpty()) finish()
        return true
    }

    internal fun onTaskFinished() {
        if (unfinishedTasks.decrementAndGet() == 0) finish()
    }

    private fun finish() {
        state = STATE_FINISHED
        onFinished?.invoke()
    }

    override fun toString(): String = "Project($mName)"

    private companion object {
        const val STATE_CREATED = 0
        const val STATE_WAITING = 1
        const val STATE_RUNNING = 2
        const val STATE_FINISHED = 3
    }
}
