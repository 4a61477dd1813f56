package com.tencent.qqmusic.openapisdk.core.thread

import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * ExecutorService over the SDK's background dispatcher: every task runs as a
 * [JobDispatcher.doOnBackground] job. Shutting down stops new tasks from being accepted; tasks
 * already handed over run to their end (they cannot be taken back, so shutdownNow returns none).
 */
class ExecutorServiceImpl : AbstractExecutorService() {

    @Volatile
    private var shutdown = false

    private val running = AtomicInteger()

    private val lock = Object()

    override fun execute(command: Runnable) {
        if (shutdown) {
            throw RejectedExecutionException("ExecutorServiceImpl is shut down")
        }
        running.incrementAndGet()
        JobDispatcher.doOnBackground {
            try {
                command.run()
            } finally {
                if (running.decrementAndGet() == 0) {
                    synchronized(lock) { lock.notifyAll() }
                }
            }
        }
    }

    override fun shutdown() {
        shutdown = true
    }

    override fun shutdownNow(): List<Runnable> {
        shutdown = true
        return emptyList()
    }

    override fun isShutdown(): Boolean = shutdown

    override fun isTerminated(): Boolean = shutdown && running.get() == 0

    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        val deadline = System.nanoTime() + unit.toNanos(timeout)
        synchronized(lock) {
            while (!isTerminated) {
                val leftMs = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime())
                if (leftMs <= 0) {
                    return false
                }
                lock.wait(leftMs)
            }
        }
        return true
    }
}
