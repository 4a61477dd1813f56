/*
 * Provides one shared fixed pool of four threads for boot work. It is created on the first
 * resolveBootAsyncTool() call, and every later caller gets the same pool.
 */
package com.tencent.qqmusiccar.startup

import com.tencent.qqmusic.module.common.thread.PriorityThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadPool {
    private val bootAsyncTool : ExecutorService by lazy {
        Executors.newFixedThreadPool(4, PriorityThreadFactory("boot-tool", -1))
    }

    @JvmStatic
    fun resolveBootAsyncTool(): ExecutorService {
        return bootAsyncTool
    }

}
