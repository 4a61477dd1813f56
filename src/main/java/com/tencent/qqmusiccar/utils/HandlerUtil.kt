/*
 * Runs posted Runnables one at a time on a single background HandlerThread that starts when the
 * object is first used. Callers queue work, optionally delayed, and can cancel it before it runs.
 */
package com.tencent.qqmusiccar.utils

import android.os.Handler
import android.os.HandlerThread

/**
 * android简单工具类
 */
object HandlerUtil {
    private val backThread: HandlerThread = HandlerThread("backH", 10).apply {
        start()
    }
    private val backHandler: Handler = Handler(backThread.looper)

    /**
     * 移除可执行队列
     * @param runnable 将要被移除的线程
     */
    fun removeRunnable(runnable: Runnable){
        backHandler.removeCallbacks(runnable)
    }
    /**
     * 发送可执行队列
     * @param runnable 将要被发送的线程
     * @param delayMillis 发送需要延时多长时间
     */
    fun postRunnable(runnable: Runnable, delayMillis: Long = 0) {
        // A zero or negative delay is posted without delay.
        if (delayMillis <= 0) {
            backHandler.post(runnable)
        } else {
            backHandler.postDelayed(runnable, delayMillis)
        }
    }

}
