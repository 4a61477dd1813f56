/*
 * Wraps another PriorityThreadPool.Job and forwards run to it, passing the job context through and
 * returning its result unchanged.
 */
package com.tencent.qqmusic.module.common.thread.internel

import com.tencent.qqmusic.module.common.thread.PriorityThreadPool

class DelegatedXJob<T>(private val job: PriorityThreadPool.Job<T>) : PriorityThreadPool.Job<T> {

    override fun run(jc: PriorityThreadPool.JobContext?): T {
        return job.run(jc)
    }
}
