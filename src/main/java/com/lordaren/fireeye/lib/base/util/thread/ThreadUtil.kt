/*
 * Moves work off the caller's thread: execute hands a lambda to a thread pool, while
 * runOnMainThread targets the Android main thread.
 */
package com.lordaren.fireeye.lib.base.util.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtil {


    /**
     * While null, execute uses the shared cached pool, which makes threads on demand and reuses
     * idle ones.
     */
    private var executor: ExecutorService? = null

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val defaultExecutorService: ExecutorService by lazy {
        Executors.newCachedThreadPool()
    }

    /**
     * 在线程池 执行异步任务
     */
    fun execute(runnable: () -> Unit) {
        (executor ?: defaultExecutorService).execute(runnable)
    }

    /**
     * 跳转到主线程执行
     */
    fun runOnMainThread(runnable: Runnable) {
        // On the main thread already, the runnable runs before this returns instead of being
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }
}
