/*
 * Lazily creates one shared background HandlerThread and a Handler bound to its looper, and offers
 * helpers that post delayed work to that thread or to the main thread. The thread starts on its
 * first use, by getSharedMonitorThread or by a post. postToThreadDelayed uses the action itself as
 * the message token, so removeFromThread cancels only pending runs that were posted with that same
 * lambda instance.
 */
package com.lordaren.fireeye.memory.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock

/**
 * 工作线程
 */
private val monitorThreadLazy = lazy {
    HandlerThread("MonitorThread").also {
        // The thread is started here so that its looper exists when threadHandlerLazy builds the
        // Handler.
        it.start()
    }
}


/**
 * 工作线程handler
 */
private val threadHandlerLazy = lazy {
    Handler(defaultMonitorThread.looper)
}

/**
 * 给其他模块使用工作线程
 */
fun getSharedMonitorThread(): HandlerThread {
    return defaultMonitorThread
}

private val defaultMonitorThread: HandlerThread
    get() {
        return monitorThreadLazy.value
    }

private val threadHandler: Handler
    get() {
        return threadHandlerLazy.value
    }

/**
 * 放到工作线程中延迟执行
 */
fun postToThreadDelayed(action: () -> Unit, delayMillis: Long) {
    // 以 action 作为 token，便于 removeFromThread 移除
    threadHandler.postAtTime({
        runDelayedAction(action)
    }, action, SystemClock.uptimeMillis() + delayMillis)
}

private fun runDelayedAction(action: () -> Unit) {
    action.invoke()
}

/**
 * 从工作线程中移除未执行的任务
 */
fun removeFromThread(action: () -> Unit) {
    threadHandler.removeCallbacksAndMessages(action)
}

/**
 * 把任务放在主线程中延迟执行
 */
private val mainHandler = Handler(Looper.getMainLooper())
fun postToMainDelayed(action: () -> Unit, delayMillis: Long) {
    mainHandler.postDelayed({
        runMainDelayedAction(action)
    }, delayMillis)
}

private fun runMainDelayedAction(action: () -> Unit) {
    action.invoke()
}
