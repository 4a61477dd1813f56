/*
 * Base for tasks marked synchronous; by default they wait to finish and run in one named process.
 */
package com.tencent.qqmusiccar.startup.task

abstract class BaseSyncTask(tag: String, waitFinish: Boolean = true, process: String = "com.tencent.qqmusicpad") : BaseBootTask(tag, waitFinish, process) {
    init {
        syncTask = true // Synchronous execution path
    }
}
