/*
 * Runs Runnables on chosen threads: delayed work goes through a lazily built scheduler that pairs
 * an executor with a background handler, while the other calls launch coroutines in GlobalScope on
 * the Main, Default or IO dispatcher.
 */
package com.tencent.qqmusic.openapisdk.core.thread

import com.tencent.qqmusic.openapisdk.core.thread.handler.HandlerThreadFactory
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object JobDispatcher {

    /**
     * Created on the first scheduleDelayed call; later calls reuse the same executor and handler.
     */
    private val customSchedulerExecutor by lazy {
        CustomSchedulerExecutor(
            ExecutorServiceImpl(),
            HandlerThreadFactory.getHandlerThread("BackGround_HandlerThread").getHandler()
        )
    }

    fun scheduleDelayed(runnable: Runnable, delayedInMs: Long): ScheduledFuture<*> {
        return customSchedulerExecutor.schedule(runnable, delayedInMs, TimeUnit.MILLISECONDS)
    }

    fun doOnMain(runnable: Runnable) {
        GlobalScope.launch(Dispatchers.Main) {
            runnable.run()
        }
    }

    fun doOnMainDelay(delayedInMs: Long, runnable: Runnable) {
        GlobalScope.launch(Dispatchers.Main) {
            // delay suspends rather than blocks, so the main thread stays free while waiting; a
            // zero or negative delay runs at once.
            delay(delayedInMs)
            runnable.run()
        }
    }

    fun doOnBackground(runnable: Runnable) {
        GlobalScope.launch(Dispatchers.Default) {
            runnable.run()
        }
    }

    fun doOnIoBackground(runnable: Runnable) {
        GlobalScope.launch(Dispatchers.IO) {
            runnable.run()
        }
    }
}
