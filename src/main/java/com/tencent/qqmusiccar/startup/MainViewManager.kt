/*
 * Holds back work until markReady is called, queueing background, main and keyed runnables until
 * then. markReady hands the queued background runnables to JobDispatcher and posts the rest to the
 * main looper. After that, posts no longer queue: background work goes straight to JobDispatcher,
 * and main or keyed work runs at once on the calling thread. Each check-and-enqueue runs under the
 * object's lock, so markReady cannot drain the lists between a post's check and its add.
 */
package com.tencent.qqmusiccar.startup

import android.os.Handler
import android.os.Looper
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

object MainViewManager {
    interface MainViewRunnable : Runnable {
        fun key(): String
    }

    @Volatile private var isMainViewReady = false

    private val backgroundTasks = CopyOnWriteArrayList<Runnable>()
    private val mainTasks = CopyOnWriteArrayList<Runnable?>()
    private val pendingKeys = CopyOnWriteArraySet<String>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Drops queued main and keyed tasks but leaves background tasks queued.
     */
    fun clear() {
        mainTasks.clear()
        pendingKeys.clear()
    }

    fun postBackground(runnable: Runnable) {
        synchronized(this) {
            if (!isMainViewReady) {
                backgroundTasks.add(runnable)
                return
            }
        }
        JobDispatcher.doOnBackground(runnable)
    }

    fun postMain(runnable: Runnable?) {
        synchronized(this) {
            if (!isMainViewReady) {
                mainTasks.add(runnable)
                return
            }
        }
        // Runs on the caller's thread, which need not be the main thread; a null runnable is
        // skipped.
        runnable?.run()
    }

    fun postKeyed(runnable: MainViewRunnable) {
        synchronized(this) {
            if (!isMainViewReady) {
                // 同一个key只排队一次
                if (pendingKeys.contains(runnable.key())) {
                    return
                }
                mainTasks.add(runnable)
                pendingKeys.add(runnable.key())
                return
            }
        }
        runnable.run()
    }

    fun markReady() = synchronized(this) {
        isMainViewReady = true

        backgroundTasks.forEach { task -> task?.let { JobDispatcher.doOnBackground(it) } }
        backgroundTasks.clear()

        // Posted rather than run inline, so they run on the main thread in queue order.
        mainTasks.forEach { task -> task?.let { mainHandler.post(it) } }
        mainTasks.clear()
        pendingKeys.clear()
    }
}
