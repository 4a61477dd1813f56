/*
 * Runs submitted tasks one at a time, in order, on a single background thread that is created on
 * the first call. Synchronization keeps concurrent first calls from creating two executors.
 */
package com.velvidex.xpm.util

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class XpmThreadPool {
    companion object {
        private var executor: Executor? = null

        @Synchronized
        fun execute(runnable: Runnable) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
            executor!!.execute(runnable)
        }
    }
}
