package com.tencent.qqmusiccar.startup.task

/**
 * Defaults to the main thread and to the "com.tencent.qqmusicpad" process only.
 */
abstract class BaseSyncTask(name: String, mainThread: Boolean = true, process: String = "com.tencent.qqmusicpad") : BaseBootTask(name, mainThread, process) {
    init {
        // Marks the task as synchronous.
        sync = true // Synchronous execution path
    }
}
