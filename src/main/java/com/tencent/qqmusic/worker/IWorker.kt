/*
 * Contract for background work that runs as one suspending call.
 */
package com.tencent.qqmusic.worker

/**
 *  用于实现后台任务
 */
interface IWorker {
    suspend fun doWork()
}
