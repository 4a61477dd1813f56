/*
 * Queues Runnables until onConnected is called, then runs them. After that, connected stays true,
 * and runWhenConnected runs each runnable right away on the calling thread.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.qplayer.baselib.util.JobDispatcher
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 播放器服务连接管理
 */
object PlayerConnectedManager {


    private val pendingJobs = CopyOnWriteArrayList<Runnable?>()
    private val pendingRunnables = CopyOnWriteArrayList<Runnable?>()

    private val reportedKeys = CopyOnWriteArraySet<String>()

    @Volatile
    private var connected = false

    /**
     * Before connection, the runnable is queued even when it is null; null entries are skipped
     * later.
     */
    fun runWhenConnected(runnable: Runnable?) {
        if (connected) {
            runnable?.run()
            return
        }
        pendingRunnables.add(runnable)
    }

    fun onConnected() {
        connected = true
        for (pendingJob in pendingJobs) {
            pendingJob?.let {
                JobDispatcher.doOnBackground(it)
            }
        }
        pendingJobs.clear()
        // Each entry is removed before it runs, and the outer loop repeats until the list is
        // empty. This catches runnables queued while the loop is running by callers that saw
        // connected as false.
        while (pendingRunnables.isNotEmpty()) {
            for (pendingRunnable in pendingRunnables) {
                if (pendingRunnables.remove(pendingRunnable)) {
                    pendingRunnable?.run()
                }
            }
        }
        // reportedKeys is emptied on every connection.
        reportedKeys.clear()
    }

}
