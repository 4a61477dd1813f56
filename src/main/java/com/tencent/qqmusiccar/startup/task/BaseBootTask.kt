/*
 * Base for boot tasks: it sets a default timeout and fetches the application Context lazily, on
 * first use of context.
 */
package com.tencent.qqmusiccar.startup.task

import android.content.Context
import com.tencent.bootloader.Task
import com.tencent.qqmusiccar.MusicApplication

abstract class BaseBootTask(tag: String, waitFinish: Boolean = false, process: String = "ALL_PROCESS", priority: Int = 0) : Task(tag, waitFinish, process, priority) {
    init {
        setTimeOut(2000) // Default timeout 2s
    }

    companion object

    val context: Context by lazy { MusicApplication.getContext() }
}
