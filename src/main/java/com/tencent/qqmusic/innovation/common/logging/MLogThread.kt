/*
 * Runs logging work on one low-priority background thread named mlog_thread, in submission order
 * through an unbounded queue.
 */
package com.tencent.qqmusic.innovation.common.logging

import java.util.concurrent.LinkedTransferQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object MLogThread {

    /**
     * Set by the thread factory whenever it creates the worker; volatile so other threads read the
     * current id.
     */
    @Volatile
    private var threadId: Long? = null
    
    private val executor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedTransferQueue()) {
        Thread(it, "mlog_thread").apply {
            threadId = id
            priority = Thread.MIN_PRIORITY
        }
    }
        
    /**
     * A task submitted from the log thread itself runs inline at once instead of queuing behind
     * the task that submitted it.
     */
    fun execute(runnable: Runnable) {
        threadId?.let {
            if (Thread.currentThread().id == it) {
                runnable.run()
                return
            }
        }
        executor.execute(runnable)
    }
}
