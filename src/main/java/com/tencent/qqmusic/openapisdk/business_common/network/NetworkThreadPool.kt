/*
 * Holds a lazily built executor whose threads are named from their thread ids.
 */
package com.tencent.qqmusic.openapisdk.business_common.network

import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object NetworkThreadPool {

    /**
     * SynchronousQueue holds no tasks, so each submission needs a free thread. With an unbounded
     * maximum, the pool keeps four core threads and adds a thread whenever all are busy. Extra
     * threads exit after 60 idle seconds.
     */
    private val reqThreadPool: ThreadPoolExecutor by lazy {
        val corePoolSize = 4
        val maximumPoolSize = Int.MAX_VALUE
        ThreadPoolExecutor(
            corePoolSize,
            maximumPoolSize,
            60,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            ThreadFactory { runnable ->
                createThread(runnable)
            }
        )
    }


    private fun createThread(runnable: Runnable): Thread {
        return Thread(runnable).also {
            // The name is set after construction because the thread id exists only once the Thread
            // exists, for example OpenApi-thread-42.
            it.name = "OpenApi-thread-${it.id}"
        }
    }
}
